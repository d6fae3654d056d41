/*
 * Shows the account screen from its my_account_activity layout. startActivity launches it with a
 * plain intent that carries no extras at all.
 */
package com.sollevia.rtl.gigyaaccountlib.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.sollevia.rtl.gigyaaccountlib.R;

/**
 * My Account Activity.
 */

public class MyAccountActivity extends BaseActivity
{
	public static void startActivity(Context context)
	{
		Intent intent = new Intent(context, MyAccountActivity.class);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setContentView(R.layout.my_account_activity);
	}
}
