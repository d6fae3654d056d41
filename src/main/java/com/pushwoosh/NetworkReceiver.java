/*
 * Reacts to a broadcast by checking for a connected active network and, if there is one, sending
 * each entry of the list returned by the object from t.d() through the RequestManager from
 * NetworkModule. Each send's callback passes request.a() to that same object's a method, unless
 * the send failed with an exception of type b. Nothing happens if there is no connectivity
 * service, no connected network, an empty list or no RequestManager.
 */
package com.pushwoosh;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.pushwoosh.a.t;
import com.pushwoosh.function.Result;
import com.pushwoosh.internal.network.NetworkModule;
import com.pushwoosh.internal.network.RequestManager;
import com.pushwoosh.internal.network.a_2;
import com.pushwoosh.internal.network.b;
import com.pushwoosh.internal.network.g;

import java.util.List;

public class NetworkReceiver extends BroadcastReceiver
{
	public NetworkReceiver()
	{
	}

    @Override
	public void onReceive(Context context, Intent intent)
	{
		ConnectivityManager conn = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (conn == null)
			return;

        NetworkInfo networkInfo = conn.getActiveNetworkInfo();
        boolean networkConnected = networkInfo != null && networkInfo.isConnected();
        // Without a connected active network nothing is read or sent.
        if (networkConnected == false)
        	return; 
        
		g storage = t.d();
		
		List<a_2> requests = storage.a();
		if (requests.isEmpty())
			return;
				
		RequestManager requestManager = NetworkModule.getRequestManager();
		if (requestManager == null)
			return;

		for (a_2 request : requests)
		{
			requestManager.sendRequest(request, (Result result) -> {
				// keep the stored request when sending failed with this error type
				if (!result.isSuccess() && result.getException() instanceof b)
					return;
				storage.a(request.a());
			});
		}
	}
}
