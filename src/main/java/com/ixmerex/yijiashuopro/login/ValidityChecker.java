/*
 * Static checks for login and registration input. Each one shows a toast that describes the
 * failure and returns false, or returns true when the input passes. judgeInfoIsValid combines
 * several of them for a sign-up form.
 */
package com.ixmerex.yijiashuopro.login;

import android.content.Context;

import com.talterel.android.util.ToastUitls;
import com.talterel.android.util.Utils;
import com.ixmerex.yijiashuopro.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ValidityChecker {
	/**
	 * Accepts 6 to 18 characters inclusive, so five characters fail and eighteen pass.
	 */
	protected static boolean checkPwdLength(Context context, String pwd){//检查密码长度是否符合标准
		if(Utils.isEmpty(pwd)) 
			ToastUitls.toastMessage(R.string.password_does_not_allow_nulls, context);
		else if(pwd.length()<6
				||pwd.length()>18)
			ToastUitls.toastMessage(R.string.password_length_illegal, context);
		else
			return true;
		return false;
	}
	
	public static boolean checkMoblieFormat(Context context, String moblie){//检查电话格式是否符合标准

		// matches() needs the whole string to fit: a 1 followed by exactly ten digits, eleven
		// characters in all; twelve digits fail.
		Pattern pattern = Pattern.compile("1[0-9]{10}", Pattern.CASE_INSENSITIVE);//正则跳过大小写
		Matcher matcher = pattern.matcher(moblie);//使用正则表达式
		if(!matcher.matches()) {//如果格式不符合就提示
			ToastUitls.toastMessage(R.string.account_format_illegal, context);
			return false;
		}else{
			return true;
		}
	}
	
	public static boolean checkLandLineFormat(Context context, String moblie){//验证固话号码

		// A 0, then two or three digits, a hyphen, then five to nine digits; for example 010-12345
		// passes.
		Pattern pattern = Pattern.compile("0\\d{2,3}-\\d{5,9}|0\\d{2,3}-\\d{5,9}", Pattern.CASE_INSENSITIVE);//正则跳过大小写
		Matcher matcher = pattern.matcher(moblie);//使用正则表达式
		if(!matcher.matches()) {//判定当前格式不通过
			ToastUitls.toastMessage("座机号码不正确", context);
			return false;
		}else{
			return true;
		}
	}
	
	public static boolean checkCardId(Context context, String cardId){//验证身份证号码
		// The first branch matches 15 digits, the second 18 characters whose last may be X;
		// CASE_INSENSITIVE also lets a lowercase x pass.
		Pattern pattern = Pattern.compile("^[1-9]\\d{7}((0\\d)|(1[0-2]))(([0|1|2]\\d)|3[0-1])\\d{3}$|^[1-9]\\d{5}[1-9]\\d{3}((0\\d)|(1[0-2]))(([0|1|2]\\d)|3[0-1])\\d{3}([0-9]|X)$", Pattern.CASE_INSENSITIVE);//正则跳过大小写
		Matcher matcher = pattern.matcher(cardId);//使用正则表达式
		if(!matcher.matches()) {//判定当前格式不通过
			ToastUitls.toastMessage("身份证号码格式不正确", context);
			return false;
		}else{
			return true;
		}
	}
	
	/**
	 * Only emptiness is checked, not length or characters.
	 */
	protected static boolean checkCodeFormat(Context context, String code){//判定当前的验证码是否为空
		if(Utils.isEmpty(code))
			ToastUitls.toastMessage(R.string.code_format_illegal, context);
		else
			return true;
		return false;
	}
	
	protected static boolean checkPwdIsSame(Context context, String pwd, String repwd){//检查两个密码是否相同
		if(!pwd.equals(repwd))
			ToastUitls.toastMessage(R.string.pwd_input_illegal, context);
		else
			return true;
		return false;
	}
	 
	/**
	 * The && chain stops at the first failure, so at most one toast appears; repwd gets its own
	 * length check before the equality test.
	 */
	public static boolean judgeInfoIsValid(Context context, String phone, String code, String pwd, String repwd){//判断当前电话号，密码是否选项格式符合要求
		return checkMoblieFormat(context, phone) && checkCodeFormat(context, code)
				&& checkPwdLength(context, pwd) && checkPwdLength(context, repwd)//电话号、验证码、密码长度正确
				&& checkPwdIsSame(context, pwd, repwd);//密码与验证密码一致
	}

	public static boolean isContentFormat(String content) {
		Pattern pattern = Pattern.compile("[0-9]*[abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ]*");
		 // Only the first character is tested, so a string matches when that character is a digit
		 // or an ASCII letter; an empty string makes charAt(0) throw.
		 Matcher isNum = pattern.matcher(content.charAt(0)+"");
		return isNum.matches();
	}

}
