/*
 * Common FragmentActivity parent of the account screens; its onCreate only defers to the
 * framework.
 */
package com.sollevia.rtl.gigyaaccountlib.activity;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

public class BaseActivity extends FragmentActivity
{
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
	}
}
