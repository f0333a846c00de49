/*
 * Lists the enterprise contacts fetched by ContactPrensenter, with an empty-list footer. The flow
 * is the same as for customer contacts: onActivityCreated asks for getEnterpriseContacts, and the
 * presenter's updateContacts callback sets a fresh QiyeContactAdapter and switches the footer.
 */
package com.ixmerex.yijiashuopro.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.ixmerex.yijiashuopro.BaseFragment;
import com.ixmerex.yijiashuopro.R;
import com.ixmerex.yijiashuopro.adapter.QiyeContactAdapter;
import com.ixmerex.yijiashuopro.contact.ContactPrensenter;
import com.ixmerex.yijiashuopro.contact.IContactData;
import com.ixmerex.yijiashuopro.model.LocalContactModel;

import java.util.List;

public class EnterpriseContactFragment extends BaseFragment implements IContactData {

    private ListView listView;
    private ContactPrensenter prensenter;
    private QiyeContactAdapter adapter;
    private View mListViewFooter;
    /**
     * True only while the footer view is attached to the list, so the add and remove calls stay
     * balanced.
     */
    private boolean listViewFooterIfExist = false;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.content_qiye_contact_book_acty, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // One footer instance, inflated without a parent so that it can be attached and detached
        // repeatedly.
        mListViewFooter = LayoutInflater.from(getActivity()).inflate(R.layout.yjs_fresh_listview_bottom_footer, null, false);
        listView = (ListView) getView().findViewById(R.id.contact_listview);
        prensenter = new ContactPrensenter(getActivity(),this);
        prensenter.getEnterpriseContacts();
    }

    @Override
    public void updateContacts(List<LocalContactModel> list) {
        adapter = new QiyeContactAdapter(getActivity(), list);
        listView.setAdapter(adapter);

        // The footer is added when the result is empty and removed when it is not. Its presence
        // therefore always matches the latest result, whatever the earlier ones were.
        if(list.size() == 0 && !listViewFooterIfExist) {
            listView.addFooterView(mListViewFooter);
            listViewFooterIfExist = true;
        }
        if(list.size() > 0 && listViewFooterIfExist) {
            listView.removeFooterView(mListViewFooter);
            listViewFooterIfExist = false;
        }
    }
}
