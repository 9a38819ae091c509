package com.example.administrator.ui_lib;

/**
 *  auto-generated file.  Do not modify.
 *  This class provides integer constants used to reference resources by id,
 *  generated from resources included in your app when built, and provided to your code.
 */
public final class R {
	public static final class attr {
		public static final int rememberLastInputPhoneNumber=0x7f01007f;
	}
	public static final class dimen {
		public static final int activity_horizontal_margin=0x7f0b0016;
		public static final int activity_vertical_margin=0x7f0b0017;
	}
	public static final class drawable {
		public static final int ic_launcher=0x7f020155;
	}
	public static final class id {
		public static final int action_settings=0x7f080490;
	}
	public static final class layout {
		public static final int activity_main=0x7f03001a;
	}
	public static final class menu {
		public static final int menu_main=0x7f0e0000;
	}
	public static final class string {
		public static final int action_settings=0x7f06000e;
		public static final int app_name=0x7f060056;
		public static final int hello_world=0x7f06010f;
	}
	public static final class styleable {
		public static final int[] MobileEditTextConfig={
			0x7f01007f
		};
		public static final int MobileEditTextConfig_rememberLastInputPhoneNumber=0;
	}
}
