/*
 * Shows a list of fund types and returns the tapped one to the caller: onItemClick puts its code
 * and label into the fundType and fundTypeName extras, sets RESULT_OK and finishes.
 */
package com.taldatec.wallet.bill;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.taldatec.wallet.R;
import com.taldatec.wallet.WalletUI;

/**
 * 交易类型列表
 */
public class BillTypeListActivity extends WalletUI implements AdapterView.OnItemClickListener {

    private BillTypeAdapter adapter;
    private ListView typeListView;

    /**
     * Parallel arrays: entry i of typeCodes pairs with entry i of typeNames. Both hold 16 entries
     * and code 15 is absent, so a row's position is not its code past index 14.
     */
    Integer[] typeCodes = {0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 16};
    String[] typeNames = {"全部", "收款", "退款", "交易手续费", "结算划算", "追收交易手续费", "返还交易手续费", "充值", "委托结算", "调账", "分润", "返还结算", "示例通转入", "示例通转出", "示例通分润", "转账"};

    private void initViews() {
        typeListView = (ListView) contentView.findViewById(R.id.bill_type_list_listview);
        adapter = new BillTypeAdapter(this);
        typeListView.setAdapter(adapter);

        typeListView.setOnItemClickListener(this);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_bill_type_list);
        setCenterTitleRes(R.string.title_activity_bill_type_list);

        initViews();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent();
        // The list position indexes both arrays directly, so the rows must follow this order and
        // must not number more than 16.
        intent.putExtra("fundType", typeCodes[position]);
        intent.putExtra("fundTypeName", typeNames[position]);
        setResult(RESULT_OK, intent);
        finish();
    }


}
