/*
 * Upload state of one photo, from not taken through uploading to success or failure.
 */
package com.taldatec.wallet.enu;

/**
 * 照片状态：未拍、上传中、上传成功、上传失败
 */
public enum PhotoState {
    EMPTY, UPLOADING, SUCCESS, ERROR
}
