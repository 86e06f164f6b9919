/*
 * Binds a bank account to the shop shown by the host activity, which must be both an
 * AuthInfoCenter and a Base, since every request goes through its sendRequest and every message
 * through its showMessage. Once the view exists, the real-name record is loaded first, and
 * handleResponse dispatches each reply by request type. Bank info is fetched only after that
 * record arrives, and the bank name it holds picks either the editable form or the read-only bound
 * view. The bank list is fetched lazily the first time the picker is opened. The shared
 * CountdownTimer drives the verify-code button through countdownHandler from onViewCreated until
 * onDestroyView.
 */
package com.selnovia.wanyemarket.ui.hive.auth;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.selnovia.wanyemarket.MyApplication;
import com.selnovia.wanyemarket.R;
import com.selnovia.wanyemarket.protocol.ResultParser;
import com.selnovia.wanyemarket.request.stats.CitizenInfoRequest;
import com.selnovia.wanyemarket.protocol.request.bank.BankInfoRequest;
import com.selnovia.wanyemarket.protocol.request.bank.BindBankRequest;
import com.selnovia.wanyemarket.protocol.request.common.BankListRequest;
import com.selnovia.wanyemarket.protocol.request.common.VerifyCodeRequest;
import com.selnovia.wanyemarket.protocol.response.AuthInfoProtocol;
import com.selnovia.wanyemarket.protocol.response.BankInfoProtocol;
import com.selnovia.wanyemarket.parser.common.BankListParser;
import com.selnovia.wanyemarket.parser.common.VerifyCodeParser;
import com.selnovia.wanyemarket.bean.AuthInfo;
import com.selnovia.wanyemarket.bean.BankBean;
import com.selnovia.wanyemarket.bean.BankInfo;
import com.selnovia.wanyemarket.bean.cache.User;
import com.selnovia.wanyemarket.ui.Base;
import com.selnovia.wanyemarket.ui.hive.AuthInfoCenter;
import com.selnovia.wanyemarket.widget.ConfirmDialog;
import com.selnovia.wanyemarket.widget.picker.OptionPicker;

import java.io.IOException;
import java.util.ArrayList;

import javax.xml.parsers.ParserConfigurationException;

import org.cj.util.Encryptor;
import org.cj.androidexception.DecodeMessageException;
import org.cj.androidexception.ServerErrorException;
import org.cj.androidexception.SessionTimeoutException;
import org.cj.timer.CountdownTimer;
import org.cj.http.protocol.HttpRequest;
import org.xml.sax.SAXException;

public class BankBindFragment extends Fragment implements View.OnClickListener {

	TextView tvPhone, tvBankName;

	EditText etAccountName, etCardNumber, etPassword, etVerifyCode;

	Button btnGetCode;

	User user;

	OptionPicker<BankBean> bankPicker;

	AuthInfo authInfo;

	/**
	 * Replaced wholesale by each BankInfoRequest reply; picker selections and the bind form write
	 * into its getNewBank() object, which is what the bind request sends.
	 */
	BankInfo bankInfo = new BankInfo();

	/**
	 * An empty list means the banks are not loaded yet, so showBankPicker requests them instead of
	 * opening the picker.
	 */
	ArrayList<BankBean> bankList = new ArrayList<>();

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_bank_bind, container, false);
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// The user's phone number is shown in the form and used both to request the verify code
		// and to bind.
		user = (User) MyApplication.getInstance().get("USR");

		tvPhone = (TextView) view.findViewById(R.id.textView1);
		tvBankName = (TextView) view.findViewById(R.id.textView2);

		etPassword = (EditText) view.findViewById(R.id.editText1);
		etVerifyCode = (EditText) view.findViewById(R.id.editText2);
		etAccountName = (EditText) view.findViewById(R.id.editText3);
		etCardNumber = (EditText) view.findViewById(R.id.editText4);

		btnGetCode = (Button) view.findViewById(R.id.button1);

		view.findViewById(R.id.button3).setOnClickListener(this);
		view.findViewById(R.id.button2).setOnClickListener(this);
		view.findViewById(R.id.button1).setOnClickListener(this);
		view.findViewById(R.id.layout2).setOnClickListener(this);

		bankPicker = new OptionPicker<>(getActivity());

		// The handler is registered before anything loads, so ticks from a countdown that is
		// already running keep updating this view's button.
		CountdownTimer.getInstance().register(countdownHandler);
		loadAuthInfo();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// onViewCreated registers the new view's handler again.
		CountdownTimer.getInstance().unregister(countdownHandler);
	}

	void showBankInfo() {
		// An empty bank name (khyh) means no account is bound yet, so the editable form is shown;
		// otherwise the read-only bound state is shown.
		getView().findViewById(R.id.layoutBank).setVisibility(TextUtils.isEmpty(bankInfo.getNewBank().getKhyh()) ? View.VISIBLE : View.GONE);
		if (TextUtils.isEmpty(bankInfo.getNewBank().getKhyh())) {
			showEditState();
		} else {
			showBoundState();
		}
		tvPhone.setText(user.getTel());
		etPassword.setText("");
		etVerifyCode.setText("");
		// Relies on authInfo already being set, which holds because bank info is only requested
		// after the real-name reply arrives; an empty saved account name falls back to the real
		// name.
		etAccountName.setText(TextUtils.isEmpty(bankInfo.getNewBank().getZhmc()) ? authInfo.getName() : bankInfo.getNewBank().getZhmc());
		tvBankName.setText(bankInfo.getNewBank().getKhyh());
		etCardNumber.setText(bankInfo.getNewBank().getZhzh());
	}

	public void loadAuthInfo() {
		((AuthInfoCenter) getActivity()).sendRequest(new CitizenInfoRequest(((AuthInfoCenter) getActivity()).getShop().getId()));
	}

	void loadBankInfo() {
		((AuthInfoCenter) getActivity()).sendRequest(new BankInfoRequest(((AuthInfoCenter) getActivity()).getShop().getId()));
	}

	void requestVerifyCode() {
		((AuthInfoCenter) getActivity()).sendRequest(new VerifyCodeRequest(user.getTel(), 20));
	}

	/**
	 * The card number and bank row are locked, and button3 replaces the submit button so the user
	 * can switch back to editing.
	 */
	void showBoundState() {
		etCardNumber.setEnabled(false);
		getView().findViewById(R.id.layout2).setEnabled(false);
		getView().findViewById(R.id.layoutBank).setVisibility(View.GONE);
		getView().findViewById(R.id.button2).setVisibility(View.GONE);
		getView().findViewById(R.id.button3).setVisibility(View.VISIBLE);
	}

	void showEditState() {
		etCardNumber.setEnabled(true);
		getView().findViewById(R.id.layout2).setEnabled(true);
		getView().findViewById(R.id.layoutBank).setVisibility(View.VISIBLE);
		getView().findViewById(R.id.button2).setVisibility(View.VISIBLE);
		getView().findViewById(R.id.button3).setVisibility(View.GONE);

		// Re-entering edit mode always resets the account name to the real name, discarding any
		// different saved account name.
		etAccountName.setText(authInfo.getName());
	}

	public void handleResponse(HttpRequest request, String result) throws ServerErrorException, DecodeMessageException, SAXException, SessionTimeoutException, ParserConfigurationException, IOException {
		if (request instanceof BankInfoRequest) {
			BankInfoProtocol bankInfoProtocol = new BankInfoProtocol();
			bankInfoProtocol.parse(result);
			bankInfo = bankInfoProtocol.getBankInfo();
			((AuthInfoCenter) getActivity()).getShop().setAuth_bank(Integer.parseInt(bankInfo.getStatus()));
			showBankInfo();
		}

		if (request instanceof CitizenInfoRequest) {
			AuthInfoProtocol authInfoProtocol = new AuthInfoProtocol();
			authInfoProtocol.parse(result);
			authInfo = authInfoProtocol.getAuthInfo();
			// Bank info is only loaded once the real-name check has passed
			if (authInfo.getStatus().equals(String.valueOf(1))) {
				loadBankInfo();
			} else {
				// The dialog's callback ignores isYes, so either answer sends the user to the
				// personal tab.
				new ConfirmDialog(getActivity(), getString(R.string.wei_realname), new ConfirmDialog.ConfirmListener() {
					@Override
					public void onResult(boolean isYes, Bundle data) {
						((AuthInfoCenter) BankBindFragment.this.getActivity()).selectPersonalTab();
					}
				}, false).show();
			}
		}

		if (request instanceof BankListRequest) {
			BankListParser parser = new BankListParser();
			parser.parse(result);
			bankList = parser.getBanks();
			// No picker is shown for an empty list, and bankList stays empty, so the next tap
			// requests the list again.
			if (bankList.size() == 0) {
				((Base) getActivity()).showMessage(R.string.no_banks);
				return;
			}
			// This is the second pass through showBankPicker; with the list now filled it opens
			// the picker.
			showBankPicker();
		}

		if (request instanceof VerifyCodeRequest) {
			VerifyCodeParser parser = new VerifyCodeParser();
			parser.parse(result);

			// The countdown starts only after the reply parses without throwing, so a failed send
			// leaves the button enabled.
			CountdownTimer.getInstance().start();
			((Base) getActivity()).showMessage(R.string.CODE_SEND_U_PHONE);
		}

		if (request instanceof BindBankRequest) {
			ResultParser parser = new ResultParser();
			parser.parse(result);

			((Base) getActivity()).showMessage(R.string.bind_success);
			showBoundState();
			((AuthInfoCenter) getActivity()).getShop().setAuth_bank(3);
		}
	}

	public void handleError(HttpRequest request, Throwable errorResponse) {
		// Only a failed real-name request is handled, by sending the user to the personal tab;
		// other request failures get no reaction here.
		if (request instanceof CitizenInfoRequest) {
			((AuthInfoCenter) getActivity()).selectPersonalTab();
		}
	}

	// what == 1: countdown tick with the remaining milliseconds; what == 2: countdown finished
	Handler countdownHandler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			long seconds = 0;
			switch (msg.what) {
			case 1:
				btnGetCode.setEnabled(false);
				// msg.obj carries milliseconds as a String; for example "45999" becomes 45
				// seconds, because the integer division truncates.
				seconds = Long.valueOf((String) msg.obj) / 1000;
				btnGetCode.setText(getString(R.string.bt_get_vc_count, seconds));
				break;

			case 2:
				btnGetCode.setEnabled(true);
				btnGetCode.setText(R.string.re_get_code);
				break;
			}
			// Returning false lets the Handler's own handleMessage run after this callback.
			return false;
		}
	});

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.layout2:
			showBankPicker();
			break;

		case R.id.button3:
			showEditState();
			break;

		case R.id.button1:
			requestVerifyCode();
			break;

		case R.id.button2:
			// The checks run in order and the first failure shows its message and stops, so a
			// missing password is reported before a missing code or bank.
			if (TextUtils.isEmpty(etPassword.getText().toString())) {
				((Base) getActivity()).showMessage(R.string.mima_shuru);
				return;
			}
			if (TextUtils.isEmpty(etVerifyCode.getText().toString())) {
				((Base) getActivity()).showMessage(R.string.VCCODE_IS_NOT_RIGHT);
				return;
			}
			if (TextUtils.isEmpty(bankInfo.getNewBank().getKhyh())) {
				((Base) getActivity()).showMessage(R.string.bank_name_select);
				return;
			}
			if (TextUtils.isEmpty(etCardNumber.getText().toString())) {
				((Base) getActivity()).showMessage(R.string.bank_bumber);
				return;
			}
			// The typed account name and card number are copied into the new-bank object so the
			// request carries them along with the bank picked earlier; the password is encrypted
			// and the verify code is sent as typed.
			bankInfo.getNewBank().setZhmc(etAccountName.getText().toString());
			bankInfo.getNewBank().setZhzh(etCardNumber.getText().toString());
			((AuthInfoCenter) getActivity()).sendRequest(new BindBankRequest(Encryptor.encrypt(etPassword.getText().toString()), etVerifyCode.getText().toString(), bankInfo.getNewBank(), null, user.getTel(), ((AuthInfoCenter) getActivity()).getShop().getId()));
			break;
		}

	}

	public void showBankPicker() {
		((Base) getActivity()).dismissDialog();
		if (bankList.size() == 0) {
			((AuthInfoCenter) getActivity()).sendRequest(new BankListRequest());
		} else {
			bankPicker.setPicker(bankList);
			bankPicker.setCyclic(false);
			bankPicker.setCancelable(true);
			// Only the first index is used; the selection sets the label and both the bank name
			// and id, which makes the submit check on the bank name pass.
			bankPicker.setOnOptionSelectedListener(new OptionPicker.OnOptionSelectedListener() {
				@Override
				public void onOptionSelected(int index, int option2, int option3) {
					tvBankName.setText(bankList.get(index).getName());
					bankInfo.getNewBank().setKhyh(bankList.get(index).getName());
					bankInfo.getNewBank().setId(bankList.get(index).getId());
				}
			});
			bankPicker.show();
		}
	}
}
