/*
 * Runs location network work on AsyncTask background threads. getCityList loads cities through
 * IPublicManager and passes them to the ILocation callback. getAllCityList flattens the region
 * tree from LocationManager into three static lists, which callers read through the static
 * getters. setLocationParams uploads a position and stores the returned token. Each entry point
 * does nothing when NetworkUtils reports no network, and doInBackground returns errors instead of
 * throwing them.
 */
package com.ixmerex.yijiashuopro.location;

import android.content.Context;
import android.os.AsyncTask;

import com.talterel.android.util.NetworkUtils;
import com.ixmerex.yijiashuopro.login.LoginManager;
import com.ixmerex.yijiashuopro.model.CityModel;
import com.ixmerex.yijiashuopro.model.CityModell;
import com.ixmerex.yijiashuopro.model.CountyModel;
import com.ixmerex.yijiashuopro.model.ProvinceModel;
import com.ixmerex.yijiashuopro.userInfo.IPublicManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LocationPrensenter {
	private Context context;

	/**
	 * Only this constructor sets iLocation, which receives getCityList's result.
	 */
	public LocationPrensenter(Context context, ILocation iLocation) {
		this.context = context;
		this.iLocation = iLocation;
	}
	public LocationPrensenter(Context context) {
		this.context = context;
	}

	private ILocation iLocation;
	/**
	 * These lists are static, so every instance shares them, and they persist until the next
	 * getAllCityList load clears them.
	 */
	private static List<ProvinceModel> provinceList =new ArrayList<ProvinceModel>();
	private static List<CityModel> cityList =new ArrayList<CityModel>();
	private static List<CountyModel> countyList =new ArrayList<CountyModel>();
	private ArrayList<CityModell> list= new ArrayList<CityModell>();

	/**
	 * The getters return the live lists, so a caller may see them emptied and refilled while a
	 * load runs on its background thread.
	 */
	public static List<ProvinceModel> getProvinceList() {
		return provinceList;
	}

	public static List<CityModel> getCityListt() {
		return cityList;
	}

  public static List<CountyModel> getCountyList() {
		return countyList;
	}

	public void getCityList(){
	if (NetworkUtils.testNetworkStatus(context)) {
		new GetCityListAsync().execute();
	}
}

	public void getAllCityList(){
		if (NetworkUtils.testNetworkStatus(context)) {
			new GetAllCityListAsync().execute();
		}
	}

public void setLocationParams(String address,String cityCode,
							  String longitude,String latitude){
		if (NetworkUtils.testNetworkStatus(context)) {
			new SetLocationParamsAsync(address, cityCode, longitude, latitude).execute();
		}
}

	private class GetCityListAsync extends AsyncTask<Void, Void, Exception> {
		@Override
		protected Exception doInBackground(Void... param) {
			try {
				// Runs on the worker thread; list is written here and read in onPostExecute on the
				// UI thread.
				list=IPublicManager.getCityList();
			} catch (Exception e) {
				return e;
			}
			return null;
		}

		@Override
		protected void onPostExecute(Exception result) {
			super.onPostExecute(result);
			// Runs whether or not the load failed; after a failure, list keeps its previous
			// contents, which start out empty.
			iLocation.refreshCityList(list);

		}
	}
	private class GetAllCityListAsync extends AsyncTask<Void, Void, Exception> {
		private JSONArray myJson;
		private JSONArray province;
		private JSONArray city;
		private JSONArray country;

		@Override
		protected Exception doInBackground(Void... param) {
			try {
				myJson=LocationManager.getCityInfo();
				// Expects element 0 to be a root whose subList holds the provinces. Each
				// province's subList holds its cities, and each city's subList holds its counties.
				province=myJson.getJSONObject(0).getJSONArray("subList");
				// each load replaces what the lists held
				provinceList.clear();
				cityList.clear();
				countyList.clear();
					for(int i=0;i<province.length();i++) {
						JSONObject p = province.getJSONObject(i);
						ProvinceModel provinceModel = new ProvinceModel(p.getString("id"), p.getString("parentId"), p.getString("areaType"), p.getString("areaName"));
						provinceModel.setProvince(p.getString("areaName"));
						provinceList.add(provinceModel);
						city=p.getJSONArray("subList");
						for (int j=0;j<city.length();j++){
							JSONObject c=city.getJSONObject(j);
							CityModel cityModel=new CityModel(c.getString("id"), c.getString("parentId"), c.getString("areaType"), c.getString("areaName"));
							cityList.add(cityModel);

							// A failure here only stops the counties of the current city; the
							// province and city loops carry on.
							try {
								country = c.getJSONArray("subList");
								for (int k = 0; k < country.length(); k++) {
									JSONObject o = country.getJSONObject(k);
									CountyModel countyModel = new CountyModel(o.getString("id"), o.getString("parentId"), o.getString("areaType"), o.getString("areaName"));
									countyModel.setCounty(o.getString("areaName"));
									countyList.add(countyModel);
								}
							}catch (Exception e){
								e.printStackTrace();
							}
						}
					}
				} catch (Exception e) {
				// A failure outside the county block ends the whole load and leaves the lists
				// partly filled.
				return e;
			}
			return null;
		}

		@Override
		protected void onPostExecute(Exception result) {
			// Nothing is reported back; callers read the static lists through the getters.
			super.onPostExecute(result);

		}
	}




	private class SetLocationParamsAsync extends AsyncTask<Void, Void, Exception> {
		private JSONObject myJson;
	    private String address;
		private String cityCode;
		private String longitude;
		private String latitude;

    public SetLocationParamsAsync(String address,String cityCode,String longitude,String latitude){
	    this.address = address;
	    this.cityCode= cityCode;
	    this.longitude =longitude;
	    this.latitude = latitude;
    }

		@Override
		protected Exception doInBackground(Void... param) {
			try {
				myJson = LocationManager.uploadCityParams(address, cityCode, longitude, latitude);
			} catch (Exception e) {
				return e;
			}
			return null;
		}

		@Override
		protected void onPostExecute(Exception result) {
			super.onPostExecute(result);
			// Writes the token only when the upload succeeded; otherwise myJson was never
			// assigned.
			if (result == null) {
				try {
					LoginManager.updateTokenData(myJson);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	}
}
