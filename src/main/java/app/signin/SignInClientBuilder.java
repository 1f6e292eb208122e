package app.signin;

import android.content.Context;
import android.os.Looper;

final class SignInClientBuilder extends com.google.android.gms.common.api.a_2.a_3 {

	@Override
	public final com.google.android.gms.common.api.a_2.f_2 b(Context context, Looper looper, a3.d_2 clientSettings, Object options, com.google.android.gms.common.api.c_2.a_2 connectionCallbacks, com.google.android.gms.common.api.c_2.b_2 errorCallbacks) {
		// Options of any other type fail here with a ClassCastException.
		SignInOptions mSignInOptions = (SignInOptions)options;
		// The client is configured from clientSettings alone, passed both as given and through
		// l3.a_2.j0.
		return new l3.a_2(context, looper, true, clientSettings, l3.a_2.j0(clientSettings), connectionCallbacks, errorCallbacks);
	}
}
