/*
 * Lists the stored notifications that belong to the signed-in user, last row first, and resets the
 * badge count. onCreate reads all rows through DatabaseHandler.getNotification_Msg and copies
 * those whose username matches AppPreference.getUserName, ignoring case. It reverses the copy and
 * binds it to a NotificationAdapter; when nothing matches, the topics card is shown instead.
 */
package com.aldatro.android.smartschool.Activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.aldatro.android.smartschool.NotificationList;
import com.aldatro.android.smartschool.R;
import com.aldatro.android.smartschool.adapter.NotificationAdapter;
import com.aldatro.android.smartschool.database.DatabaseHandler;
import com.aldatro.android.smartschool.utils.AppPreference;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class NotificationActivityFinal extends BaseActivityFinal {

    private RecyclerView notification_recyclerview;
    ImageView rectback;
    List<NotificationList> notificationLists = new ArrayList<>();
    List<NotificationList> notificationListstemp = new ArrayList<>();
    TextView txtheading;
    CardView topics;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification);
        notification_recyclerview = (RecyclerView)findViewById(R.id.notification_recycler);
        txtheading = (TextView)findViewById(R.id.txtheading);
        rectback = (ImageView)findViewById(R.id.rectback);
        topics = (CardView) findViewById(R.id.topics);
        txtheading.setText(getString(R.string.notification));
        rectback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This goes through onBackPressed, so the back image and the system back key
                // behave the same.
                onBackPressed();
            }
        });
        // The badge count is set to zero as soon as this screen opens, before the list is built.
        AppPreference.setBadge_count(this,0);
        DatabaseHandler databaseHandler = new DatabaseHandler(this);
        notificationLists = databaseHandler.getNotification_Msg();
        for(int i=0;i<notificationLists.size();i++)
        {
            // Each match gets a fresh NotificationList with its id, date, message, title and
            // username copied over, so the adapter works on objects separate from the rows the
            // database returned.
            if(AppPreference.getUserName(this).equalsIgnoreCase(notificationLists.get(i).getUsername()))
            {
                NotificationList notificationList = new NotificationList();
                notificationList.setId(notificationLists.get(i).getId());
                notificationList.setDate(notificationLists.get(i).getDate());
                notificationList.setMsg(notificationLists.get(i).getMsg());
                notificationList.setTitle(notificationLists.get(i).getTitle());
                notificationList.setUsername(notificationLists.get(i).getUsername());
                notificationListstemp.add(notificationList);
            }
        }
        // The reverse puts the last returned row at the top; for example, rows returned as A, B, C
        // are shown as C, B, A.
        Collections.reverse(notificationListstemp);
        if(notificationListstemp.size()>0)
        {
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
            notification_recyclerview.setLayoutManager(linearLayoutManager);
            NotificationAdapter notificationAdapter = new NotificationAdapter(this, notificationListstemp);
            notification_recyclerview.setAdapter(notificationAdapter);
        }
        else {
            // This card is shown only when no row matches; the recycler then has no adapter or
            // layout manager.
            topics.setVisibility(View.VISIBLE);
        }
        Log.i("notification_activity","notif");
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
