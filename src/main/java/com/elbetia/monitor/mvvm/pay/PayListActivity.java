/*
 * Shows the purchase history. onListReady sets a toolbar whose back arrow finishes the activity,
 * observes VipViewModel.vipBuyList and then requests it. Each emission goes to refreshList, which
 * switches between the list and the textView placeholder and passes the items to the base list
 * adapter. convertItem fills each row with the product name, purchase date and amount.
 */
package com.elbetia.monitor.mvvm.pay;

import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ObjectUtils;
import com.chad.library.adapter.base.BaseViewHolder;
import com.elbetia.monitor.R;
import com.elbetia.monitor.bean.VipBuyBean;
import com.elbetia.monitor.mvvm.base.BaseListActivity;

import app.databinding.ToolbarListBinding;
import app.viewmodel.VipViewModel;

import java.util.List;

public class PayListActivity extends BaseListActivity<VipBuyBean, ToolbarListBinding> {
    private VipViewModel payViewModel;
    Toolbar toolbar;

    @Override
    public int getLayoutId() {
        return R.layout.acitivity_apppay;
    }

    @Override
    protected RecyclerView getRecyclerView() {
        return binding.recyclerView;
    }

    @Override
    protected int getItemLayoutId() {
        return R.layout.mem_pay_list_item;
    }

    @Override
    protected void onListReady() {
        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("充值记录");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PayListActivity.this.finish();
            }
        });
        // The adapter's built-in empty view is turned off because refreshList shows
        // binding.textView for the empty case instead.
        getAdapter().isUseEmpty(false);
        payViewModel = getViewModel(VipViewModel.class);
        // The observer is attached before loadVipBuyList runs, so the fetched list goes through
        // refreshList.
        payViewModel.vipBuyList.observe(this, list -> refreshList(list));
        payViewModel.loadVipBuyList();

    }

    /**
     * A null or empty list hides the RecyclerView and shows the placeholder text. setItems and
     * refreshAdapter still run with that list.
     */
    private void refreshList(List list) {
        if (ObjectUtils.isEmpty(list)) {
            binding.recyclerView.setVisibility(View.GONE);
            binding.textView.setVisibility(View.VISIBLE);
        } else {
            binding.recyclerView.setVisibility(View.VISIBLE);
            binding.textView.setVisibility(View.GONE);
        }
        setItems(list);
        refreshAdapter();
    }

    @Override
    protected void convertItem(BaseViewHolder baseViewHolder, VipBuyBean vipBuyBean) {
        baseViewHolder.setText(R.id.cc_14, "产品名称 (" + vipBuyBean.getGoods_name() + ")");
        baseViewHolder.setText(R.id.cc_11, "购买日期: " + vipBuyBean.getCreate_time());
        // Prefixes the raw money value with a yuan sign, so "30" is shown as ￥30.
        baseViewHolder.setText(R.id.cc_4, "￥" + vipBuyBean.getMoney());

    }
}
