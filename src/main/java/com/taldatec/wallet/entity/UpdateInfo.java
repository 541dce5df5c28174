/*
 * Version check reply; downloadUrl and versionName describe the offered version, and updateContent
 * holds its notes.
 */
package com.taldatec.wallet.entity;

/**
 * 版本更新信息，updateFlag 为 1 时有新版本，forceUpdate 为 1 时必须升级
 */
public class UpdateInfo extends BaseResult {

    public int updateFlag;
    public int forceUpdate;
    public String updateContent;
    public String downloadUrl;
    public String versionName;
}
