package app.signin;

import android.content.Context;
import android.os.Looper;

final class PlaceholderClientBuilder extends com.google.android.gms.common.api.a_2.a_3 {

	@Override
	public final com.google.android.gms.common.api.a_2.f_2 b(Context context, Looper looper, a3.d_2 clientSettings, Object options, com.google.android.gms.common.api.c_2.a_2 connectionCallbacks, com.google.android.gms.common.api.c_2.b_2 errorCallbacks) {
		android.support.v4.media.session.b_2.a(options);
		int i = l3.a_2.M;
		// Always throws a NullPointerException, so this builder never returns a client.
		throw null;
	}
}
