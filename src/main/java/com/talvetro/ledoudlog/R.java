package com.talvetro.ledoudlog;

public final class R
{
	public static final class string
	{
		public static final int app_name = 0x7f030017;
		// aapt resource value: 0x7f030017
	}
}
