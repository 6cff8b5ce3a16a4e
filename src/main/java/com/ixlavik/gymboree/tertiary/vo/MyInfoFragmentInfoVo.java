/*
 * Holds a set of integer counters and turns them into display strings. Eight counters each have a
 * getter, a setter and a Text getter that caps the shown value at two digits. The other three
 * counters (num_message, num_friendfeed, num_newfollower) have only a getter and a setter.
 * getAllCount totals just the eight capped counters, so the three others never change that total.
 */
package com.ixlavik.gymboree.tertiary.vo;

import java.io.Serializable;

public class MyInfoFragmentInfoVo implements Serializable {

	/**
	 * Fixed at 1L so that instances serialized before a compatible field change can still be read
	 * back; changing it makes older serialized data fail to deserialize.
	 */
	private static final long serialVersionUID = 1L;

	private int num_class;

	private int num_guanhuai;

	private int num_youhui;

	private int num_wenhou;

	private int num_digg;

	private int num_comment;

	private int num_atme;

	private int num_dongtai;
	
	private int num_message;
	
	private int num_friendfeed;
	
	private int num_newfollower;

	public int getNum_class() {
		return num_class;
	}
	
	/**
	 * Values above 99 collapse to the literal "99+", so 100 and 5000 both read "99+" while 99
	 * reads "99". Zero and negative values come back as plain decimal text. Every Text getter
	 * below applies the same rule.
	 */
	public String getNum_classText() {
		if(num_class > 99) {
			//最多显示99
			return "99+";
		}
		return new StringBuilder().append(num_class).toString();
	}


	public void setNum_class(int num_class) {
		this.num_class = num_class;
	}

	public int getNum_guanhuai() {
		return num_guanhuai;
	}
	
	public String getNum_guanhuaiText() {
		if(num_guanhuai > 99) {
			//最多显示99
			return "99+";
		}
		return new StringBuilder().append(num_guanhuai).toString();
	}

	public void setNum_guanhuai(int num_guanhuai) {
		this.num_guanhuai = num_guanhuai;
	}

	public int getNum_youhui() {
		return num_youhui;
	}
	
	public String getNum_youhuiText() {
		if(num_youhui > 99) {
			//最多显示99
			return "99+";
		}
		return new StringBuilder().append(num_youhui).toString();
	}

	public void setNum_youhui(int num_youhui) {
		this.num_youhui = num_youhui;
	}

	public int getNum_wenhou() {
		return num_wenhou;
	}
	
	public String getNum_wenhouText() {
		if(num_wenhou > 99) {
			//最多显示99
			return "99+";
		}
		return new StringBuilder().append(num_wenhou).toString();
	}

	public void setNum_wenhou(int num_wenhou) {
		this.num_wenhou = num_wenhou;
	}

	public int getNum_digg() {
		return num_digg;
	}
	
	public String getNum_diggText() {
		if(num_digg > 99) {
			//最多显示99
			return "99+";
		}
		return new StringBuilder().append(num_digg).toString();
	}

	public void setNum_digg(int num_digg) {
		this.num_digg = num_digg;
	}

	public int getNum_comment() {
		return num_comment;
	}
	
	public String getNum_commentText() {
		if(num_comment > 99) {
			//最多显示99
			return "99+";
		}
		return new StringBuilder().append(num_comment).toString();
	}

	public void setNum_comment(int num_comment) {
		this.num_comment = num_comment;
	}

	public int getNum_atme() {
		return num_atme;
	}
	
	public String getNum_atmeText() {
		if(num_atme > 99) {
			//最多显示99
			return "99+";
		}
		return new StringBuilder().append(num_atme).toString();
	}

	public void setNum_atme(int num_atme) {
		this.num_atme = num_atme;
	}

	public int getNum_dongtai() {
		return num_dongtai;
	}
	
	public String getNum_dongtaiText() {
		if(num_dongtai > 99) {
			//最多显示99
			return "99+";
		}
		return new StringBuilder().append(num_dongtai).toString();
	}

	public void setNum_dongtai(int num_dongtai) {
		this.num_dongtai = num_dongtai;
	}

	public int getNum_message() {
		return num_message;
	}

	public void setNum_message(int num_message) {
		this.num_message = num_message;
	}

	public int getNum_friendfeed() {
		return num_friendfeed;
	}

	public void setNum_friendfeed(int num_friendfeed) {
		this.num_friendfeed = num_friendfeed;
	}

	public int getNum_newfollower() {
		return num_newfollower;
	}

	public void setNum_newfollower(int num_newfollower) {
		this.num_newfollower = num_newfollower;
	}
	
	/**
	 * The result is not capped like the Text getters: num_class 3, num_comment 2 and num_message
	 * 10 give 5, and with eight counters at 50 the total is 400, not "99+".
	 */
	public int getAllCount(){
		return num_class + num_guanhuai + num_youhui + num_wenhou + num_digg + num_comment + num_atme + num_dongtai;
		
	}
	
	
}
