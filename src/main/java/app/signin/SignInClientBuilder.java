/*
 * Builds the sign-in client for an Api registration. buildClient requires the options to be
 * SignInOptions or null, then constructs a SignInClientImpl from the given context, looper, client
 * settings and callbacks.
 */
package app.signin;

import android.content.Context;
import android.os.Looper;

final class SignInClientBuilder extends com.google.android.gms.common.api.Api.AbstractClientBuilder {

	@Override
	public final com.google.android.gms.common.api.Api.Client buildClient(Context context, Looper looper, com.google.android.gms.common.internal.ClientSettings clientSettings, Object options, com.google.android.gms.common.api.GoogleApiClient.ConnectionCallbacks connectionCallbacks, com.google.android.gms.common.api.GoogleApiClient.OnConnectionFailedListener errorCallbacks) {
		SignInOptions mSignInOptions = (SignInOptions)options;
		// The bundle argument is computed from clientSettings by SignInClientImpl's own helper, so
		// nothing else feeds it.
		return new com.google.android.gms.signin.internal.SignInClientImpl(context, looper, true, clientSettings, com.google.android.gms.signin.internal.SignInClientImpl.createBundleFromClientSettings(clientSettings), connectionCallbacks, errorCallbacks);
	}
}
