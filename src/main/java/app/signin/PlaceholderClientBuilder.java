/*
 * Registers a client builder whose buildClient casts the options to the zac type and looks up the
 * SignInClientImpl class but never returns a client. Every call ends by throwing null, which
 * raises a NullPointerException.
 */
package app.signin;

import android.content.Context;
import android.os.Looper;

final class PlaceholderClientBuilder extends com.google.android.gms.common.api.Api.AbstractClientBuilder {

	@Override
	public final com.google.android.gms.common.api.Api.Client buildClient(Context context, Looper looper, com.google.android.gms.common.internal.ClientSettings clientSettings, Object options, com.google.android.gms.common.api.GoogleApiClient.ConnectionCallbacks connectionCallbacks, com.google.android.gms.common.api.GoogleApiClient.OnConnectionFailedListener errorCallbacks) {
		com.google.android.gms.signin.zac checkedOptions = (com.google.android.gms.signin.zac)options;
		Class<?> clientClass = com.google.android.gms.signin.internal.SignInClientImpl.class;
		throw null;
	}
}
