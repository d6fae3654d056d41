package com.sollevia.rtl.gigyaaccountlib.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.sollevia.rtl.gigyaaccountlib.R;

/**
 * Login Activity.
 */

public class LoginActivity extends BaseActivity
{
	/**
	 * Launches LoginActivity with a plain Intent that carries no extras; the layout supplies the
	 * screen content.
	 */
	public static void startActivity(Context context)
	{
		Intent intent = new Intent(context, LoginActivity.class);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setContentView(R.layout.login_activity);
	}
}
