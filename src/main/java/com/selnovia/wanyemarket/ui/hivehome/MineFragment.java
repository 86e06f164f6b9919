/*
 * Shows who is logged in, with their change balance and points, and routes taps to other screens.
 * refresh reads the login state from the host Base: with a user it shows the phone number and asks
 * for the account, and onResponse then fills in both figures. Every tap checks the login first, so
 * none of the linked screens opens without one.
 */
package com.selnovia.wanyemarket.ui.hivehome;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selnovia.wanyemarket.R;
import com.selnovia.wanyemarket.bean.Account;
import com.selnovia.wanyemarket.config.UiConstants;
import com.selnovia.wanyemarket.goodparser.AccountParser;
import com.selnovia.wanyemarket.protocol.request.wallet.AccountInfoRequest;
import com.selnovia.wanyemarket.ui.Base;
import com.selnovia.wanyemarket.ui.Login;
import com.selnovia.wanyemarket.ui.me.Identity;
import com.selnovia.wanyemarket.ui.redpacket.ExchangeRedPacket;
import com.selnovia.wanyemarket.ui.redpacket.RedPacketActivity;

import org.cj.BaseFragment;
import org.cj.http.protocol.HttpRequest;

/**
 * The "me" tab: the logged-in user's phone, change balance and points, and the wallet, exchange and
 * identity screens. Without a login the head opens Login.
 */
public class MineFragment extends BaseFragment implements View.OnClickListener {

    TextView userText;
    TextView balanceText;
    TextView pointsText;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_mine, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        userText = (TextView) view.findViewById(R.id.textView1);
        balanceText = (TextView) view.findViewById(R.id.textView2);
        pointsText = (TextView) view.findViewById(R.id.textView3);
        // All four rows share this listener; onClick tells them apart by view id.
        view.findViewById(R.id.layout_head).setOnClickListener(this);
        view.findViewById(R.id.layout_1).setOnClickListener(this);
        view.findViewById(R.id.layout_2).setOnClickListener(this);
        view.findViewById(R.id.layout_3).setOnClickListener(this);
        refresh();
    }

    /**
     * Shows the current user and reloads the figures.
     */
    public void refresh() {
        Base base = (Base) getActivity();
        // Both figures are cleared before any request, so a previous user's numbers never stay on
        // screen; they stay empty when nobody is logged in.
        balanceText.setText("");
        pointsText.setText("");
        if (base.isLoggedIn()) {
            userText.setText(base.getUser().getTel());
            // The account reply is handled in onResponse below.
            sendRequest(new AccountInfoRequest(), -1);
        } else {
            userText.setText(R.string.mine_login);
        }
    }

    @Override
    public void onResponse(HttpRequest request, String data) throws Exception {
        super.onResponse(request, data);
        if (request instanceof AccountInfoRequest) {
            AccountParser parser = new AccountParser();
            parser.parse(data);
            Account account = parser.getAccountInfo().getAccount();
            // getLqye() is a string that is parsed as a float and formatted with
            // UiConstants.priceFormat; a non-numeric value makes parseFloat throw
            // NumberFormatException.
            balanceText.setText(getString(R.string.mine_balance, UiConstants.priceFormat.format(Float.parseFloat(account.getLqye()))));
            pointsText.setText(getString(R.string.mine_points, account.getBalanceJf()));
        }
    }

    @Override
    public void onClick(View v) {
        // While logged out, any tap, the head included, opens Login with EXTRA_BACK set to true.
        if (!((Base) getActivity()).isLoggedIn()) {
            startActivity(new Intent(getActivity(), Login.class).putExtra(Login.EXTRA_BACK, true));
            return;
        }
        // With a login, a tap on the head matches no case and does nothing.
        switch (v.getId()) {
            case R.id.layout_1:
                startActivity(new Intent(getActivity(), RedPacketActivity.class));
                break;
            case R.id.layout_2:
                startActivity(new Intent(getActivity(), ExchangeRedPacket.class));
                break;
            case R.id.layout_3:
                startActivity(new Intent(getActivity(), Identity.class));
                break;
        }
    }
}
