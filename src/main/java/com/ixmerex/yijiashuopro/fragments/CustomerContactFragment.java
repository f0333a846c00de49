/*
 * Lists the customer contacts fetched by ContactPrensenter, and shows a footer view when the list
 * is empty. onActivityCreated starts the fetch. The presenter then calls updateContacts, which
 * rebinds the list and adds or removes the footer.
 */
package com.ixmerex.yijiashuopro.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.ixmerex.yijiashuopro.R;
import com.ixmerex.yijiashuopro.adapter.LocalContactAdapter;
import com.ixmerex.yijiashuopro.contact.ContactPrensenter;
import com.ixmerex.yijiashuopro.contact.IContactData;
import com.ixmerex.yijiashuopro.model.LocalContactModel;

import java.util.List;

public class CustomerContactFragment extends Fragment implements IContactData{

    private ListView listView;
    private ContactPrensenter prensenter;
    private LocalContactAdapter adapter;
    private View mListViewFooter;
    /**
     * Tracks whether the footer is currently attached, so it is added at most once and removed
     * only when present.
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
        // Inflated once with no parent and reused, so the same view object can be added to and
        // removed from the list as results change.
        mListViewFooter = LayoutInflater.from(getActivity()).inflate(R.layout.yjs_fresh_listview_bottom_footer, null, false);
        listView = (ListView) getView().findViewById(R.id.contact_listview);
        prensenter = new ContactPrensenter(getActivity(),this);
        // The fetch completes through the updateContacts callback.
        prensenter.getCustomerContacts();
    }

    @Override
    public void updateContacts(List<LocalContactModel> list) {
        // Each update builds a new adapter over the given list instead of changing the old one.
        adapter = new LocalContactAdapter(getActivity(), list);
        listView.setAdapter(adapter);
        // Sizes 0, 0, 3 in a row add the footer once and then remove it. The flag blocks a second
        // add on the repeated empty result.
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
