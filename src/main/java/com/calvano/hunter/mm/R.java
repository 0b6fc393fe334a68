package com.calvano.hunter.mm;

/**
 * 注:此类是自动生成的，请不要修改此类
*/
public final class R {

    public static final class raw {
		//BGM
    	public static final int bgm_caoyuan=0x7f040000;
	    public static final int bgm_open=0x7f040001;
	    public static final int bgm_senlin=0x7f040002;
	    public static final int bgm_shamo=0x7f040003;
	    public static final int bgm_xuedi=0x7f040004;
    
	    //音效
	    public static final int se_catch1=0x7f040005;
	    public static final int se_catch2=0x7f040006;
	    public static final int se_catch3=0x7f040007;
	    public static final int se_cion=0x7f040008;
	    public static final int se_cionadd=0x7f040009;
	    public static final int se_clickarrow=0x7f04000a;
	    public static final int se_dajiang=0x7f04000b;
	    public static final int se_dragsucceed=0x7f04000c;
	    public static final int se_escape=0x7f04000d;
	    public static final int se_info=0x7f04000e;
	    public static final int se_itemshow=0x7f04000f;
	    public static final int se_levelup=0x7f040010;
	    public static final int se_null=0x7f040011;
	    public static final int se_quit=0x7f040012;
	    public static final int se_rankaim=0x7f040013;
	    public static final int se_rankfail=0x7f040014;
	    public static final int se_rankstart=0x7f040015;
	    public static final int se_ranksucceed=0x7f040016;
	    public static final int se_ropebreak=0x7f040017;
	    public static final int se_succeed=0x7f040018;
	    public static final int se_sure=0x7f040019;
	    public static final int se_throwmiss=0x7f04001a;
	    public static final int se_throwout=0x7f04001b;
	    public static final int se_time=0x7f04001c;
	    public static final int se_timeout=0x7f04001d;
	}
 public static final class attr {
    }
    public static final class drawable {
        public static final int icon=0x7f020000;
    }
    public static final class layout {
        public static final int main=0x7f030000;
    }
    public static final class string {
        public static final int app_name=0x7f050001;
        public static final int hello=0x7f050000;
    }

}
