/*
 * Sorts city, enterprise-customer, local-contact and sales lists alphabetically by pinyin, and
 * builds the fixed hot-city list and a header-prefixed city list. Four static comparators share
 * one rule: compare the lowercased first letter, then the whole pinyin string. Only the city
 * comparator reads a stored pinyin; the others convert names with PinYinUtil on every comparison.
 * Each get...List method sorts its argument in place and returns that same list, and cityInit and
 * the contact presenter both rely on that. Static longitude and latitude hold shared coordinates.
 */
package com.ixmerex.yijiashuopro.baidu.city;

import android.content.Context;

import com.talterel.android.util.PinYinUtil;
import com.ixmerex.yijiashuopro.model.CityModell;
import com.ixmerex.yijiashuopro.model.EnterpriseCustomerModel;
import com.ixmerex.yijiashuopro.model.LocalContactModel;
import com.ixmerex.yijiashuopro.model.SalesModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class CityUtil {
	
	/**
	 * The first-letter test ignores case but the full-string tie-break does not. For example,
	 * "Shanghai" and "suzhou" tie on "s", then 'S' (83) sorts before 's' (115), so Shanghai comes
	 * first. An empty pinyin gives "", which sorts before every entry that has a letter.
	 */
	private static Comparator comparator = new Comparator<CityModell>() {
		
		@Override
		public int compare(CityModell lhs, CityModell rhs) {
			String tempA = lhs.getPinyi();
			String tempB = rhs.getPinyi();
			String a = ""; // 第一个的首字母
			String b = ""; // 第二个的首字母
			if ( tempA.length() > 0 ) {
				a = tempA.substring(0, 1).toLowerCase();
			}
			if ( tempB.length() > 0 ) {
				b = tempB.substring(0, 1).toLowerCase();
			}
			int flag = a.compareTo(b);
			if ( flag == 0 ) { // 如果a、b相等则要进行全拼排序
				flag = tempA.compareTo(tempB);
			}
			return flag;
		}
	};
	
	private static Comparator comparatorEcm = new Comparator<EnterpriseCustomerModel>() {
		
		@Override
		public int compare(EnterpriseCustomerModel lhs, EnterpriseCustomerModel rhs) {
			// Each comparison converts both names again; nothing is cached between calls.
			String tempA = PinYinUtil.getPingYin(lhs.getName());
			String tempB = PinYinUtil.getPingYin(rhs.getName());
			String a = "";
			String b = "";
			if ( tempA.length() > 0 ) {
				a = tempA.substring(0, 1).toLowerCase();
			}
			if ( tempB.length() > 0 ) {
				b = tempB.substring(0, 1).toLowerCase();
			}
			int flag = a.compareTo(b);
			if ( flag == 0 ) {
				flag = tempA.compareTo(tempB);
			}
			return flag;
		}
	};
	
	private static Comparator comparatorForLocalContact = new Comparator<LocalContactModel>() {
		
		@Override
		public int compare(LocalContactModel lhs, LocalContactModel rhs) {
			String tempA = PinYinUtil.getPingYin(lhs.getName());
			String tempB = PinYinUtil.getPingYin(rhs.getName());
			// Both converted names are printed to standard output on every comparison.
			System.out.println(tempA);
			System.out.println(tempB);
			String a = "";
			String b = "";
			if ( tempA.length() > 0 ) {
				a = tempA.substring(0, 1).toLowerCase();
			}
			if ( tempB.length() > 0 ) {
				b = tempB.substring(0, 1).toLowerCase();
			}
			int flag = a.compareTo(b);
			if ( flag == 0 ) {
				flag = tempA.compareTo(tempB);
			}
			return flag;
		}
	};
	
	private static Comparator comparatorForSalesList = new Comparator<SalesModel>() {
		
		@Override
		public int compare(SalesModel lhs, SalesModel rhs) {
			String tempA = PinYinUtil.getPingYin(lhs.getRealname());
			String tempB = PinYinUtil.getPingYin(rhs.getRealname());
			String a = "";
			String b = "";
			if ( tempA.length() > 0 ) {
				a = tempA.substring(0, 1).toLowerCase();
			}
			if ( tempB.length() > 0 ) {
				b = tempB.substring(0, 1).toLowerCase();
			}
			int flag = a.compareTo(b);
			if ( flag == 0 ) {
				flag = tempA.compareTo(tempB);
			}
			return flag;
		}
	};
	
	/**
	 * Shared process-wide coordinates; both start at 0.0 until some caller assigns them.
	 */
	public static double longitude = 0.0;
	public static double latitude = 0.0;
	
	/**
	 * 热门城市
	 */
	public static ArrayList<CityModell> hotCityInit() {
		
		// Builds a new list on each call, holding nine cities in the fixed order below; several
		// entries carry an empty first field.
		ArrayList<CityModell> list=new ArrayList<CityModell>();
		
		CityModell city=new CityModell("289","","上海","","shanghai");
		list.add(city);
		city=new CityModell("131","","北京","","beijing");
		list.add(city);
		city=new CityModell("","","武汉","","wuhan");
		list.add(city);
		city=new CityModell("332","","天津","","tianjin");
		list.add(city);
		city=new CityModell("","","西安","","xian");
		list.add(city);
		city=new CityModell("","","南京","","nanjing");
		list.add(city);
		city=new CityModell("","","杭州","","hangzhou");
		list.add(city);
		city=new CityModell("","","成都","","chegndu");
		list.add(city);
		city=new CityModell("","","重庆","","chongqing");
		list.add(city);
		return list;
	}
	
	/**
	 * Sorts citylists in place and returns the same list object, so the caller's list is
	 * reordered. Collections.sort is stable, so entries with equal pinyin keep their input order.
	 */
	public static ArrayList<CityModell> getCityList(ArrayList<CityModell> citylists) {
		Collections.sort(citylists, comparator);
		
		return citylists;
	}
	
	/**
	 * Same in-place sort for customers, keyed on PinYinUtil's conversion of getName().
	 */
	public static List<EnterpriseCustomerModel> getEnterpriseCustomerList(List<EnterpriseCustomerModel> ecmlists) {
		Collections.sort(ecmlists, comparatorEcm);
		
		return ecmlists;
	}
	
	/**
	 * The contact presenter uses this for all three of its contact lists.
	 */
	public static List<LocalContactModel> getLocalContactList(List<LocalContactModel> contactlists) {
		Collections.sort(contactlists, comparatorForLocalContact);
		
		return contactlists;
	}
	
	/**
	 * Sorts sales entries by the pinyin of getRealname().
	 */
	public static List<SalesModel> getSalesList(List<SalesModel> saleslists) {
		Collections.sort(saleslists, comparatorForSalesList);
		
		return saleslists;
	}
	
	/**
	 * Appends to allCity_lists rather than replacing it: first three header entries, then
	 * citylists sorted in place. Calling it twice with one list appends the headers and cities a
	 * second time.
	 */
	public static ArrayList<CityModell> cityInit(ArrayList<CityModell> allCity_lists,ArrayList<CityModell> citylists,Context context){
		ArrayList<CityModell> city_lists = new ArrayList<CityModell>();
		// The headers go in before the sorted cities, so they stay at indexes 0, 1 and 2 whatever
		// the pinyin order.
		CityModell city = new CityModell("","","定位","","0");
		allCity_lists.add(city);
		city = new CityModell("","","热门","","1");
		allCity_lists.add(city);
		city = new CityModell("","","全部","","2");
		allCity_lists.add(city);
		
		city_lists = getCityList(citylists);
		allCity_lists.addAll(city_lists);
		return allCity_lists;
	}
	
}
