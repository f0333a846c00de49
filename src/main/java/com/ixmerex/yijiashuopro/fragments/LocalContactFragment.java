package com.ixmerex.yijiashuopro.fragments;

import android.database.Cursor;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.ixmerex.yijiashuopro.BaseFragment;
import com.ixmerex.yijiashuopro.R;
import com.ixmerex.yijiashuopro.adapter.LocalContactAdapter;
import com.ixmerex.yijiashuopro.contact.ContactPrensenter;
import com.ixmerex.yijiashuopro.contact.IContact;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 本地通讯录: reads the phone's contacts, has the server compare them with its registered users,
 * and lists the result. When the result is empty the footer view is shown instead.
 */
public class LocalContactFragment extends BaseFragment implements IContact {

    private ListView listView;
    private ContactPrensenter prensenter;
    private LocalContactAdapter adapter;
    private View mListViewFooter;
    private boolean listViewFooterIfExist = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.content_qiye_contact_book_acty, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mListViewFooter = LayoutInflater.from(getActivity()).inflate(R.layout.yjs_fresh_listview_bottom_footer, null, false);
        listView = (ListView) getView().findViewById(R.id.contact_listview);
        prensenter = new ContactPrensenter(getActivity(), (IContact) this);
        prensenter.getCompareContacts(getLocalContacts());
    }

    /**
     * The phone's contacts as a JSON array of {name, tel}, the value of the request's "peoples".
     */
    private String getLocalContacts() {
        JSONArray peoples = new JSONArray();
        Cursor cursor = getActivity().getContentResolver().query(
                ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                new String[]{ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                        ContactsContract.CommonDataKinds.Phone.NUMBER}, null, null, null);
        if (cursor != null) {
            try {
                while (cursor.moveToNext()) {
                    JSONObject people = new JSONObject();
                    people.put("name", cursor.getString(0));
                    // Spaces and dashes of a formatted number are dropped.
                    people.put("tel", cursor.getString(1).replaceAll("[\\s-]", ""));
                    peoples.put(people);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            } finally {
                cursor.close();
            }
        }
        return peoples.toString();
    }

    @Override
    public void refreshContactInfo() {
        adapter = new LocalContactAdapter(getActivity(), prensenter.getmLCcList());
        listView.setAdapter(adapter);

        if (prensenter.getmLCcList().size() == 0 && !listViewFooterIfExist) {
            listView.addFooterView(mListViewFooter);
            listViewFooterIfExist = true;
        }
        if (prensenter.getmLCcList().size() > 0 && listViewFooterIfExist) {
            listView.removeFooterView(mListViewFooter);
            listViewFooterIfExist = false;
        }
    }
}
