/*
 * Lists the current user's bookmarked videos in a two-column grid, or shows a placeholder card
 * when there are none. onCreateView inflates the layout, turns on options-menu callbacks and calls
 * init. init hides the toolbar's subscribe button, loads all bookmarks from the local database and
 * copies the ones that belong to the preference username and are marked selected into
 * new_bookMarkVideoClassList. It then shows either the card or the grid. onPrepareOptionsMenu
 * hides the refresh and sync items while this fragment is shown.
 */
package com.aldatro.android.smartschool.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.aldatro.android.smartschool.Activity.SmartSchoolMenuActivityFinal;
import com.aldatro.android.smartschool.R;
import com.aldatro.android.smartschool.adapter.BookmarkAdapter;
import com.aldatro.android.smartschool.database.DatabaseHandler;
import com.aldatro.android.smartschool.model.BookMarkVideoClass;
import com.aldatro.android.smartschool.utils.AppPreference;

import java.util.ArrayList;
import java.util.List;

public class BookmarkFrag extends Fragment {
    View view;
    TextView titleheader;
    LinearLayout popular_videos;
    CardView cardView;
    List<BookMarkVideoClass> bookMarkVideoClassList = new ArrayList<>();
    List<BookMarkVideoClass> new_bookMarkVideoClassList = new ArrayList<>();
    Button btnsubscribe;
    private BookmarkAdapter recyclerViewAdapter;
    private RecyclerView recyclerView;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.bookmark_list_frag, container, false);
        // Without this call the fragment does not receive onPrepareOptionsMenu, and the refresh
        // and sync items would stay visible.
        setHasOptionsMenu(true);
        init();
        return view;
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        // Both items must exist in the activity's menu; findItem returns null for a missing id,
        // and setVisible would then throw.
        menu.findItem(R.id.action_refresh).setVisible(false);
        menu.findItem(R.id.sync).setVisible(false);
        super.onPrepareOptionsMenu(menu);
    }
    private void init() {
        popular_videos = (LinearLayout) view.findViewById(R.id.img_scrollview);
        cardView = (CardView) view.findViewById(R.id.topics);
        // The host activity must be SmartSchoolMenuActivityFinal with its toolbar already set, or
        // the cast or the lookup fails.
        titleheader = (TextView) ((SmartSchoolMenuActivityFinal) getActivity()).toolbar.findViewById(R.id.titleheader);
        btnsubscribe = (Button) ((SmartSchoolMenuActivityFinal) getActivity()).toolbar.findViewById(R.id.btnsubscribe);
        // The subscribe button lives on the shared toolbar, so hiding it here affects the
        // activity, not just this fragment.
        btnsubscribe.setVisibility(View.GONE);
        DatabaseHandler databaseHandler = new DatabaseHandler(getContext());
        // The filtered list is cleared on each init call, so a view recreated on the same instance
        // does not duplicate rows.
        new_bookMarkVideoClassList.clear();
        bookMarkVideoClassList = databaseHandler.getBookmarkVideo();
        if (bookMarkVideoClassList.size() > 0) {
            for (int i = 0; i < bookMarkVideoClassList.size(); i++) {
                // A row is kept only when its user name matches the stored user ignoring case and
                // is_selected is exactly the text 1; rows with 0 or any other text are skipped.
                if (bookMarkVideoClassList.get(i).getUser_name().equalsIgnoreCase(AppPreference.getUserName(getActivity())) && bookMarkVideoClassList.get(i).getIs_selected().equalsIgnoreCase("1")) {
                    // Each kept row is copied field by field into a new object, so the adapter's
                    // list is separate from the database result; any field not set below keeps the
                    // new object's default.
                    BookMarkVideoClass bookMarkVideoClass = new BookMarkVideoClass();
                    bookMarkVideoClass.setVideo_id(bookMarkVideoClassList.get(i).getVideo_id());
                    bookMarkVideoClass.setThumbnail_url(bookMarkVideoClassList.get(i).getThumbnail_url());
                    bookMarkVideoClass.setBottom_left(bookMarkVideoClassList.get(i).getBottom_left());
                    bookMarkVideoClass.setBottom_right(bookMarkVideoClassList.get(i).getBottom_right());
                    bookMarkVideoClass.setTop_left(bookMarkVideoClassList.get(i).getTop_left());
                    bookMarkVideoClass.setTop_right(bookMarkVideoClassList.get(i).getTop_right());
                    bookMarkVideoClass.setX_coordinate(bookMarkVideoClassList.get(i).getX_coordinate());
                    bookMarkVideoClass.setY_coordinate(bookMarkVideoClassList.get(i).getY_coordinate());

                    bookMarkVideoClass.setSize(bookMarkVideoClassList.get(i).getSize());
                    bookMarkVideoClass.setLanguage_url(bookMarkVideoClassList.get(i).getLanguage_url());
                    bookMarkVideoClass.setEnd_url(bookMarkVideoClassList.get(i).getEnd_url());
                    bookMarkVideoClass.setIs_selected(bookMarkVideoClassList.get(i).getIs_selected());
                    bookMarkVideoClass.setSubject_name(bookMarkVideoClassList.get(i).getSubject_name());
                    bookMarkVideoClass.setChapter_name(bookMarkVideoClassList.get(i).getChapter_name());
                    bookMarkVideoClass.setModule_name(bookMarkVideoClassList.get(i).getModule_name());
                    new_bookMarkVideoClassList.add(bookMarkVideoClass);
                }
            }
            // The card is shown in two cases: no bookmarks at all, or bookmarks that all belong to
            // other users or are not selected.
            if (new_bookMarkVideoClassList.size() > 0) {
                cardView.setVisibility(View.GONE);
                popular_videos.setVisibility(View.VISIBLE);
                // The recycler view and adapter are set up only when there is something to show.
                recyclerView = (RecyclerView) view.findViewById(R.id.last_video_recycler);
                // Two columns, scrolling vertically; items fill row by row in database order.
                GridLayoutManager linearLayoutManager = new GridLayoutManager(getContext(), 2);
                linearLayoutManager.setOrientation(GridLayoutManager.VERTICAL);
                recyclerView.setLayoutManager(linearLayoutManager);
                recyclerViewAdapter = new BookmarkAdapter(getContext(), new_bookMarkVideoClassList);
                recyclerView.setAdapter(recyclerViewAdapter);
            } else {
                cardView.setVisibility(View.VISIBLE);
                popular_videos.setVisibility(View.GONE);
            }
        } else {
            cardView.setVisibility(View.VISIBLE);
            popular_videos.setVisibility(View.GONE);
        }
    }
}
