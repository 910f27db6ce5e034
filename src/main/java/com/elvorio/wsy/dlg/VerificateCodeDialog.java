/*
 * Title-less dialog for entering an image verification code. The caller loads the picture into
 * getCodeImageView(), reads getInputEditText(), and toggles the error text and the progress bar
 * while it checks the code. The confirm button reports clicks to the listener given to the
 * constructor.
 */
package com.elvorio.wsy.dlg;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.elvorio.wsy.R;

public class VerificateCodeDialog extends Dialog {
	private ImageView codeImageView;
	private EditText inputEditText;
	private TextView errorTextView;
	private ProgressBar progressBar;

	public VerificateCodeDialog(Context context, View.OnClickListener listener) {
		super(context);
		// Must come before setContentView, because the window rejects feature requests once
		// content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dlg_verificate_code);

		codeImageView = findViewById(R.id.dialog_verificatecode_iv);
		inputEditText = findViewById(R.id.dialog_verificatecode_et);
		errorTextView = findViewById(R.id.dialog_verificatecode_error_tv);
		progressBar = findViewById(R.id.dialog_verificatecode_pb);
		// Only the confirm button gets the listener, so its onClick receives that button's view.
		findViewById(R.id.dialog_confirm_verificatecode_tv).setOnClickListener(listener);
	}

	public ImageView getCodeImageView() {
		return codeImageView;
	}

	public EditText getInputEditText() {
		return inputEditText;
	}

	public void showError(String msg) {
		errorTextView.setText(msg);
		errorTextView.setVisibility(View.VISIBLE);
	}

	public void hideError() {
		errorTextView.setVisibility(View.GONE);
	}

	public void showLoading() {
		progressBar.setVisibility(View.VISIBLE);
	}

	public void hideLoading() {
		progressBar.setVisibility(View.GONE);
	}
}
