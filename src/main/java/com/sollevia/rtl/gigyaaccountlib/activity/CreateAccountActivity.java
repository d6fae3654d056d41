/*
 * Hosts the account creation screen by inflating its create_account_activity layout. Callers
 * launch it through the static startActivity helpers. The second helper can first store a
 * CreationTag in CreationTagManager, where the registration step reads it back.
 */
package com.sollevia.rtl.gigyaaccountlib.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.sollevia.rtl.gigyaaccountlib.R;
import com.sollevia.rtl.gigyaaccountlib.manager.CreationTagManager;
import com.sollevia.rtl.gigyaaccountlib.model.CreationTag;

/**
 * Create Account Activity.
 *
 */

public class CreateAccountActivity extends BaseActivity
{
	public static void startActivity(final Context context)
	{
		startActivity(context, null);
	}

	public static void startActivity(final Context context, CreationTag creationTag)
	{
		Intent intent = new Intent(context, CreateAccountActivity.class);
		// A null tag leaves any tag already held by CreationTagManager in place, since nothing is
		// cleared here.
		if (creationTag != null)
		{
			CreationTagManager.getInstance().setCreationTag(creationTag);
		}
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setContentView(R.layout.create_account_activity);
	}
}
