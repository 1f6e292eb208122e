/*
 * Defines immutable sign-in options whose fields are all fixed to false or null, so
 * DEFAULT_OPTIONS and every other instance hold identical values.
 */
package app.signin;

import com.google.android.gms.common.internal.Objects;

public final class SignInOptions implements com.google.android.gms.common.api.Api.ApiOptions.Optional {

	public static final SignInOptions DEFAULT_OPTIONS = new SignInOptions(false, false, (String)null, false, (String)null, (String)null, false, (Long)null, (Long)null, (com.google.android.gms.signin.zaf)null);
	private final boolean flag1;
	private final boolean flag2;
	private final String string1;
	private final boolean flag3;
	private final boolean flag4;
	private final String string2;
	private final String string3;
	private final Long long1;
	private final Long long2;

	// The arguments are ignored; every field is fixed to its default value.
	SignInOptions(boolean flag1, boolean flag2, String string1, boolean flag3, String string2, String string3, boolean flag4, Long long1, Long long2, com.google.android.gms.signin.zaf marker) {
		this.flag2 = false;
		this.flag3 = false;
		this.string1 = null;
		this.flag4 = false;
		this.flag1 = false;
		this.string2 = null;
		this.string3 = null;
		this.long1 = null;
		this.long2 = null;
	}

	@Override
	public final boolean equals(Object other) {
		if (other == this) {
			return true;
		} else if (!(other instanceof SignInOptions)) {
			return false;
		} else {
			boolean otherFlag = ((SignInOptions)other).flag1;
			// Every comparison is null against null, so any two SignInOptions instances are equal.
			return Objects.equal((Object)null, (Object)null) && Objects.equal((Object)null, (Object)null) && Objects.equal((Object)null, (Object)null) && Objects.equal((Object)null, (Object)null) && Objects.equal((Object)null, (Object)null);
		}
	}

	@Override
	public final int hashCode() {
		// The hash is built only from constants matching the fixed field values, so every instance
		// shares one hash code, which stays consistent with equals.
		return Objects.hashCode(new Object[]{Boolean.FALSE, Boolean.FALSE, null, Boolean.FALSE, Boolean.FALSE, null, null, null, null});
	}
}
