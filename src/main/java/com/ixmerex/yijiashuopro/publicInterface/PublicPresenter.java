/*
 * Runs each server request from a background AsyncTask and hands the result to a view callback on
 * the UI thread. Every public request method creates a new one-shot task and executes it; the
 * task's doInBackground calls the matching PublicManager method and returns any thrown Exception
 * instead of rethrowing it. onPostExecute then inspects that returned exception and, usually only
 * when it is null, forwards the result to whichever callback the constructor stored. Each
 * constructor stores the context and at most one callback, so the other callbacks stay null and a
 * caller should only start requests whose callback it supplied. The three public lists are
 * replaced wholesale by their tasks and are meant to be read through the getters after the
 * corresponding callback fires.
 */
package com.ixmerex.yijiashuopro.publicInterface;

import android.content.Context;
import android.os.AsyncTask;

import com.talterel.android.util.ToastUitls;
import com.ixmerex.yijiashuopro.http.MyException;
import com.ixmerex.yijiashuopro.login.LoginPrensenter;
import com.ixmerex.yijiashuopro.model.BuildListModel;
import com.ixmerex.yijiashuopro.model.HouseStatisticsDayModel;
import com.ixmerex.yijiashuopro.model.HouseStatisticsModel;
import com.ixmerex.yijiashuopro.model.UserLoginInfoModel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class PublicPresenter {

    public static final String HOUSE = "1";
    public static final String GARAGE = "2";
    public static final String SHOPS = "3";

    /**
     * Used only in onPostExecute branches to show toasts and MyException messages, and held for as
     * long as the presenter lives.
     */
    private Context context;
    /**
     * Of these five callbacks, the constructor used fills in one and the first constructor fills
     * in none; only GetDefaultBuildIdAsync checks them for null before calling.
     */
    private IPublicBuild iPublicBuild;
    private IPublicBuildInfo iPublicBuildInfo;
    private IPublicHouse iPublicHouse;
    private IPublicHouseReport iPublicHouseReport;
    private IPublicSecurity iPublicSecurity;
    /**
     * Each list is reassigned to a new object by a background task rather than filled in place, so
     * a reference obtained from a getter before the task finishes keeps pointing at the old list;
     * fetch it again after the refresh callback.
     */
    public List<HouseModel> hmList = new ArrayList<>();
    public List<HouseListModel> hlmList = new ArrayList<>();
    public List<BuildListModel> buildListModels = new ArrayList<>();

    public PublicPresenter(Context context) {
        this.context = context;
    }

    public PublicPresenter(Context context, IPublicSecurity iPublicSecurity) {
        this.context = context;
        this.iPublicSecurity = iPublicSecurity;
    }

    public PublicPresenter(Context context, IPublicHouseReport iPublicHouseReport) {
        this.context = context;
        this.iPublicHouseReport = iPublicHouseReport;
    }

    public PublicPresenter(Context context, IPublicHouse iPublicHouse) {
        this.context = context;
        this.iPublicHouse = iPublicHouse;
    }

    public PublicPresenter(Context context, IPublicBuild iPublicBuild) {
        this.context = context;
        this.iPublicBuild = iPublicBuild;
    }

    public PublicPresenter(Context context, IPublicBuildInfo iPublicBuildInfo) {
        this.context = context;
        this.iPublicBuildInfo = iPublicBuildInfo;
    }

    public List<HouseModel> getHmList() {
        return hmList;
    }

    public List<HouseListModel> getHlmList() {
        return hlmList;
    }

    public List<BuildListModel> getBuildListModels() {
        return buildListModels;
    }

    /**
     * Requires the IPublicHouse constructor, because the task calls iPublicHouse without a null
     * check; the loaded list arrives through refreshHouseList.
     */
    public void getBuildResource(String buidId, String type) {
        GetBuildResourceAsync getBuildResourceAsync = new GetBuildResourceAsync(buidId, type);
        getBuildResourceAsync.execute();
    }

    /**
     * Non-static inner class, so doInBackground can overwrite the outer hmList directly.
     */
    private class GetBuildResourceAsync extends AsyncTask<Void, Void, Exception> {
        private String buidId;
        private String type;

        public GetBuildResourceAsync(String buidId, String type) {
            this.buidId = buidId;
            this.type = type;
        }

        @Override
        protected Exception doInBackground(Void... params) {
            Exception e = null;
            try {
                // The assignment happens on the worker thread, and onPostExecute runs only after
                // doInBackground returns, so the callback below sees the new list.
                hmList = PublicManager.queryList(buidId, type);
            } catch (Exception e1) {
                e = e1;
            }
            return e;
        }

        @Override
        protected void onPostExecute(Exception result) {
            super.onPostExecute(result);
            // Unlike the other tasks this one calls the view even when result is an exception; in
            // that case hmList still holds its previous value, which is the initial empty list if
            // no earlier load succeeded.
            iPublicHouse.refreshHouseList(hmList);
        }
    }

    /**
     * Loads into hlmList and notifies iPublicHouse through refreshHouseListList, so it also needs
     * the IPublicHouse constructor.
     */
    public void getResourceList(String resourceId, String type) {
        GetResourceListAsync getResourceListAsync = new GetResourceListAsync(resourceId, type);
        getResourceListAsync.execute();
    }

    private class GetResourceListAsync extends AsyncTask<Void, Void, Exception> {
        private String resourceId;
        private String type;

        public GetResourceListAsync(String resourceId, String type) {
            this.resourceId = resourceId;
            this.type = type;
        }

        @Override
        protected Exception doInBackground(Void... params) {
            Exception e = null;
            try {
                hlmList = PublicManager.getResourceList(resourceId, type);
            } catch (Exception e1) {
                e = e1;
            }
            return e;
        }

        @Override
        protected void onPostExecute(Exception result) {
            super.onPostExecute(result);
            // On failure hlmList is left as it was and the view is not notified, so the exception
            // is dropped without any message.
            if (result == null) {
                iPublicHouse.refreshHouseListList(hlmList);
            }
        }
    }

    public void getResourceDetail(String id, String type) {
        GetResourceDetailAsync getResourceDetailAsync = new GetResourceDetailAsync(id, type);
        getResourceDetailAsync.execute();
    }

    private class GetResourceDetailAsync extends AsyncTask<Void, Void, Exception> {
        private String id;
        private String type;
        /**
         * Carries the fetched detail from the worker thread to onPostExecute; it stays null if the
         * request threw.
         */
        private HouseDetailModel model;

        public GetResourceDetailAsync(String id, String type) {
            this.id = id;
            this.type = type;
        }

        @Override
        protected Exception doInBackground(Void... params) {
            Exception e = null;
            try {
                model = PublicManager.getResourceDetail(id, type);
            } catch (Exception e1) {
                e = e1;
            }
            return e;
        }

        @Override
        protected void onPostExecute(Exception result) {
            super.onPostExecute(result);
            if (result == null) {
                iPublicHouse.houseDetail(model);
            }
        }
    }

    public void getBuildCustomerComeFromType(String id, String name) {
        GetBuildCustomerComeFromTypeAsync getBuildCustomerComeFromTypeAsync = new GetBuildCustomerComeFromTypeAsync(id, name);
        getBuildCustomerComeFromTypeAsync.execute();
    }

    private class GetBuildCustomerComeFromTypeAsync extends AsyncTask<Void, Void, Exception> {
        private String id;
        private String name;

        public GetBuildCustomerComeFromTypeAsync(String id, String name) {
            this.id = id;
            this.name = name;
        }

        @Override
        protected Exception doInBackground(Void... params) {
            Exception e = null;
            try {
                PublicManager.getBuildCustomerComeFromType(id, name);
            } catch (Exception e1) {
                e = e1;
            }
            return e;
        }

        @Override
        protected void onPostExecute(Exception result) {
            super.onPostExecute(result);
        }
    }

    /**
     * Statistics for one build; the no-argument overload further down fetches statistics across
     * all builds and reports through the same houseReportStatistics callback.
     */
    public void getHoustAllStatics(String buildId) {
        GetHoustAllStaticsAsync getHoustAllStaticsAsync = new GetHoustAllStaticsAsync(buildId);
        getHoustAllStaticsAsync.execute();
    }

    private class GetHoustAllStaticsAsync extends AsyncTask<Void, Void, Exception> {
        private String buildId;
        private HouseStatisticsModel model;

        public GetHoustAllStaticsAsync(String buildId) {
            this.buildId = buildId;
        }

        @Override
        protected Exception doInBackground(Void... params) {
            Exception e = null;
            try {
                model = PublicManager.getHouseStatics(buildId);
            } catch (Exception e1) {
                e = e1;
            }
            return e;
        }

        @Override
        protected void onPostExecute(Exception result) {
            super.onPostExecute(result);
            if (result == null) {
                iPublicHouseReport.houseReportStatistics(model);
            }
        }
    }

    /**
     * Filters by manager id, while getHouseStaticsByMonth filters by build id; both results arrive
     * through houseReportStatisticsByDay as a HouseStatisticsDayModel, so the view cannot tell
     * from the callback which request produced the data.
     */
    public void getHouseStaticsByDay(String startTime, String endTime, String managerId) {
        GetHouseStaticsByDayAsync getHouseStaticsByDayAsync = new GetHouseStaticsByDayAsync(startTime, endTime, managerId);
        getHouseStaticsByDayAsync.execute();
    }

    private class GetHouseStaticsByDayAsync extends AsyncTask<Void, Void, Exception> {
        private String startTime;
        private String endTime;
        private String managerId;
        private HouseStatisticsDayModel model;

        public GetHouseStaticsByDayAsync(String startTime, String endTime, String managerId) {
            this.startTime = startTime;
            this.endTime = endTime;
            this.managerId = managerId;
        }

        @Override
        protected Exception doInBackground(Void... params) {
            Exception e = null;
            try {
                model = PublicManager.getHouseStaticsByDayByManagerId(startTime, endTime, managerId);
            } catch (Exception e1) {
                e = e1;
            }
            return e;
        }

        @Override
        protected void onPostExecute(Exception result) {
            super.onPostExecute(result);
            if (result == null) {
                iPublicHouseReport.houseReportStatisticsByDay(model);
            }
        }
    }

    /**
     * Needs the IPublicHouseReport constructor; the callback is called without a null check.
     */
    public void getHouseStaticsByMonth(String startTime, String endTime, String buildId) {
        GetHouseStaticsByMonthAsync getHouseStaticsByMonthAsync = new GetHouseStaticsByMonthAsync(startTime, endTime, buildId);
        getHouseStaticsByMonthAsync.execute();
    }

    private class GetHouseStaticsByMonthAsync extends AsyncTask<Void, Void, Exception> {
        private String startTime;
        private String endTime;
        private String buildId;
        private HouseStatisticsDayModel model;

        public GetHouseStaticsByMonthAsync(String startTime, String endTime, String buildId) {
            this.startTime = startTime;
            this.endTime = endTime;
            this.buildId = buildId;
        }

        @Override
        protected Exception doInBackground(Void... params) {
            Exception e = null;
            try {
                model = PublicManager.getHouseStaticsByMonth(startTime, endTime, buildId);
            } catch (Exception e1) {
                e = e1;
            }
            return e;
        }

        @Override
        protected void onPostExecute(Exception result) {
            super.onPostExecute(result);
            if (result == null) {
                iPublicHouseReport.houseReportStatisticsByDay(model);
            }
        }
    }

    /**
     * Needs the IPublicBuild constructor, because a successful result calls
     * iPublicBuild.setBuildId without a null check.
     */
    public void setDefaultBuildId(String buildId) {
        SetDefaultBuildIdAsync setDefaultBuildIdAsync = new SetDefaultBuildIdAsync(buildId);
        setDefaultBuildIdAsync.execute();
    }

    private class SetDefaultBuildIdAsync extends AsyncTask<Void, Void, Exception> {
        private String buildId;

        public SetDefaultBuildIdAsync(String buildId) {
            this.buildId = buildId;
        }

        @Override
        protected Exception doInBackground(Void... params) {
            Exception e = null;
            try {
                PublicManager.setDefaultBuild(buildId);
            } catch (Exception e1) {
                e = e1;
            }
            return e;
        }

        /**
         * Three outcomes: success shows a confirmation toast and tells the view to set the build
         * id; a MyException is reported through its error code; any other exception shows a
         * generic error toast.
         */
        @Override
        protected void onPostExecute(Exception result) {
            super.onPostExecute(result);
            if (result == null) {
                ToastUitls.toastMessage("设置默认楼盘Ok!", context);
                iPublicBuild.setBuildId();
            } else if (result instanceof MyException) {
                MyException.outputException(context, ((MyException) result).getCode());
            } else {
                ToastUitls.toastMessage("设置默认楼盘Error!", context);
            }
        }
    }

    public void getDefaultBuildId() {
        GetDefaultBuildIdAsync getDefaultBuildIdAsync = new GetDefaultBuildIdAsync();
        getDefaultBuildIdAsync.execute();
    }

    /**
     * Fetches the default build as JSON, copies its id and name into the shared login information,
     * and then notifies whichever build view is attached.
     */
    private class GetDefaultBuildIdAsync extends AsyncTask<Void, Void, Exception> {
        private JSONObject myJson;
        private String buildId, buildName;

        @Override
        protected Exception doInBackground(Void... params) {
            Exception e = null;
            try {
                myJson = PublicManager.getDefaultBuild();
                UserLoginInfoModel userLoginInfoModel = LoginPrensenter.getUserInfomation();
                // Both keys are read before either setter runs, so if either key is missing
                // getString throws a JSONException and the login information keeps its old id and
                // name instead of being half updated.
                buildId = myJson.getString("defaultBuildId");
                buildName = myJson.getString("buildName");
                // Writes into the object returned by LoginPrensenter.getUserInfomation, so other
                // code that reads the user information sees the new default build after this task
                // succeeds.
                userLoginInfoModel.setBuildId(buildId);
                userLoginInfoModel.setBuildName(buildName);
            } catch (Exception e1) {
                e = e1;
            }
            return e;
        }

        @Override
        protected void onPostExecute(Exception result) {
            super.onPostExecute(result);
            if (result == null) {
                // The null checks let this task serve presenters built with either IPublicBuild or
                // IPublicBuildInfo; with neither attached, success only updates the login
                // information and nothing is shown.
                if (iPublicBuild != null) iPublicBuild.freshBuildList();
                if (iPublicBuildInfo != null) iPublicBuildInfo.getBuildInfo(buildId, buildName);
            } else if (result instanceof MyException) {
                MyException.outputException(context, ((MyException) result).getCode());
            } else {
                ToastUitls.toastMessage("查看默认楼盘Error!", context);
            }
        }
    }

    public void getMyBuildList() {
        GetMyBuildListAsync getMyBuildListAsync = new GetMyBuildListAsync();
        getMyBuildListAsync.execute();
    }

    /**
     * Replaces buildListModels on the worker thread; freshBuildList then lets the view read the
     * new list through getBuildListModels. Requires the IPublicBuild constructor.
     */
    private class GetMyBuildListAsync extends AsyncTask<Void, Void, Exception> {

        @Override
        protected Exception doInBackground(Void... params) {
            Exception e = null;
            try {
                buildListModels = PublicManager.getMyBuildList();
            } catch (Exception e1) {
                e = e1;
            }
            return e;
        }

        @Override
        protected void onPostExecute(Exception result) {
            super.onPostExecute(result);
            if (result == null) {
                iPublicBuild.freshBuildList();
            } else if (result instanceof MyException) {
                MyException.outputException(context, ((MyException) result).getCode());
            } else {
                ToastUitls.toastMessage("获取楼盘列表Error!", context);
            }
        }
    }


    /**
     * Overload of the build-specific getHoustAllStatics with no build filter; it needs the
     * IPublicHouseReport constructor.
     */
    public void getHoustAllStatics() {
        GetAllHoustStaticsAsync getAllHoustStaticsAsync = new GetAllHoustStaticsAsync();
        getAllHoustStaticsAsync.execute();
    }

    private class GetAllHoustStaticsAsync extends AsyncTask<Void, Void, Exception> {
        private HouseStatisticsModel model;

        @Override
        protected Exception doInBackground(Void... params) {
            Exception e = null;
            try {
                model = PublicManager.getAllHouseStatics();
            } catch (Exception e1) {
                e = e1;
            }
            return e;
        }

        @Override
        protected void onPostExecute(Exception result) {
            super.onPostExecute(result);
            if (result == null) {
                iPublicHouseReport.houseReportStatistics(model);
            }
        }
    }

    /**
     * Needs the IPublicSecurity constructor; the key PublicManager returns for this type and
     * activeId reaches the view through getSecurity.
     */
    public void getManagerStartSecurity(String type, String activeId) {
        GetManagerStartSecurityAsync getManagerStartSecurityAsync = new GetManagerStartSecurityAsync(type, activeId);
        getManagerStartSecurityAsync.execute();
    }

    private class GetManagerStartSecurityAsync extends AsyncTask<Void, Void, Exception> {
        private String type;
        private String activeId;
        private String securityKey;

        public GetManagerStartSecurityAsync(String type, String activeId) {
            this.type = type;
            this.activeId = activeId;
        }

        @Override
        protected Exception doInBackground(Void... params) {
            Exception e = null;
            try {
                securityKey = PublicManager.getManagerStartSecurity(type, activeId);
            } catch (Exception e1) {
                e = e1;
            }
            return e;
        }

        @Override
        protected void onPostExecute(Exception result) {
            super.onPostExecute(result);
            // Only a successful request reaches the view; a failed request produces neither a
            // callback nor a message.
            if (result == null)
                iPublicSecurity.getSecurity(securityKey);
        }
    }
}
