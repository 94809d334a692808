/*
 * Binds one AccountDetailBean through AccountBillingAdapter into a real row view, then reads the
 * row's text views and visibilities. bind creates a throwaway activity and RecyclerView to act as
 * the parent and sets a one-item list. It then calls onCreateViewHolder and onBindViewHolder
 * directly instead of waiting for layout. The tests cover the balance and dot billing types and
 * the unset-status and zero-total cases.
 */
package com.alvalia.kt.ktandroid.aui.wallet.revision.adapter;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.model.wallet.AccountBillingType;
import com.alvalia.kt.ktandroid.model.wallet.AccountDetailBean;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

/**
 * Wallet billing (J63): one bill row per account movement, with the running total in the
 * wallet's unit.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class AccountBillingAdapterTest {

    private View bind(AccountBillingType type, AccountDetailBean bill) {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The billing type chosen here decides how the total is formatted: with the yuan sign for
        // balance, and in dot coins for dot.
        AccountBillingAdapter adapter = new AccountBillingAdapter(type, R.layout.item_account_billing);
        RecyclerView list = new RecyclerView(activity);
        // A layout manager is set so the RecyclerView works as a parent for onCreateViewHolder.
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(adapter);
        List<AccountDetailBean> bills = new ArrayList<>();
        bills.add(bill);
        adapter.setList(bills);
        // Using getItemViewType(0) creates the same kind of holder the list would create for the
        // first item.
        BaseViewHolder holder = adapter.onCreateViewHolder(list, adapter.getItemViewType(0));
        adapter.onBindViewHolder(holder, 0);
        return holder.itemView;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void balanceBillShowsItsTotalInYuanAndItsStatus() {
        AccountDetailBean bill = new AccountDetailBean();
        bill.setDealDesc("提现");
        bill.setMoney("-5.00");
        // A total of 1250 shows as ¥12.5, so totals are held in hundredths of the shown unit. The
        // money field -5.00 is not checked.
        bill.setTotalMoney("1250");
        bill.setStatusDesc("处理中");

        View row = bind(AccountBillingType.balance, bill);

        assertEquals("提现", text(row, R.id.title_text));
        assertEquals("余额 ¥12.5", text(row, R.id.balance_text));
        assertEquals(View.VISIBLE, row.findViewById(R.id.balance_text).getVisibility());
        assertEquals("处理中", text(row, R.id.status_text));
    }

    @Test
    public void dotBillShowsItsTotalInDotsAndHidesAnEmptyStatus() {
        AccountDetailBean bill = new AccountDetailBean();
        // Only a total is set: 800 shows as 8 dot coins. The status is left unset, and its view is
        // expected to be hidden.
        bill.setTotalMoney("800");

        View row = bind(AccountBillingType.dot, bill);

        assertEquals("8点币", text(row, R.id.balance_text));
        assertEquals(View.GONE, row.findViewById(R.id.status_text).getVisibility());
    }

    @Test
    public void zeroTotalHidesTheBalanceLine() {
        AccountDetailBean bill = new AccountDetailBean();
        // A total of "0" hides the balance line (GONE) instead of showing ¥0.
        bill.setTotalMoney("0");

        View row = bind(AccountBillingType.balance, bill);

        assertEquals(View.GONE, row.findViewById(R.id.balance_text).getVisibility());
    }
}
