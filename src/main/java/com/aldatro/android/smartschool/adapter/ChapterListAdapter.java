/*
 * Lists the chapters of a subject, one row per map in menuItems, and opens the next screen when a
 * row is tapped. Binding reads each map's "description", splits a leading "Chapter N" label from
 * the title, and, when not offline, re-decodes the text from Latin-1 bytes to UTF-8. A tap records
 * the chapter name in AppPreference and either starts the topic screen directly when
 * menuItemsChild is empty, or first collects the child entries whose parent_name matches the row's
 * child_name and starts the child-data screen with them. Only the first tap on an adapter instance
 * acts, through the is_first_click flag.
 */
package com.aldatro.android.smartschool.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Typeface;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.Shape;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.aldatro.android.smartschool.Activity.BaseActivityFinal;
import com.aldatro.android.smartschool.Activity.StudyChapterChildDataActivityFinal;
import com.aldatro.android.smartschool.Activity.StudyChapterTopicActivityFinal;
import com.aldatro.android.smartschool.Activity.StudySubjectContainerActivityFinal;
import com.aldatro.android.smartschool.R;
import com.aldatro.android.smartschool.utils.AppPreference;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;

public class ChapterListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    /**
     * Holder most recently bound; onBindViewHolder overwrites it on each bind, so it refers to the
     * last row drawn rather than any particular one.
     */
    DataHolder dataHolder;
    /**
     * Cleared by the first row tap, after which taps on this adapter do nothing; a new adapter
     * instance is needed to navigate again.
     */
    Boolean is_first_click = true;
    /**
     * Position of the tapped row, set by the click handler; -1 until then.
     */
    int selected_position = -1;
    RelativeLayout rl_mainlayout;
    /**
     * Chapter rows; each map is read for "description", "path_chapter" and "child_name".
     */
    ArrayList<HashMap<String, String>> menuItems;
    /**
     * Sub-entries of chapters, linked to a row when their "parent_name" equals the row's
     * "child_name"; an empty list makes rows open the topic screen directly.
     */
    ArrayList<HashMap<String, String>> menuItemsChild;
    /**
     * Replaced by a fresh list on each tap that has children, so the list passed to the
     * constructor is not filled.
     */
    ArrayList<HashMap<String, String>> menuItemsChildToSend;
    int[] colours;
    private LayoutInflater inflater;

    public ChapterListAdapter(Context context, ArrayList<HashMap<String, String>> menuItems, int[] colours, ArrayList<HashMap<String, String>> menuItemsChild, ArrayList<HashMap<String, String>> menuItemsChildToSend) {
        this.context = context;
        this.menuItems = menuItems;
        this.colours = colours;
        this.menuItemsChild = menuItemsChild;
        this.menuItemsChildToSend = menuItemsChildToSend;
        inflater = LayoutInflater.from(context);

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Inflated with attachToRoot false because RecyclerView attaches the row itself.
        View view = inflater.inflate(R.layout.chapterlistraw, parent, false);
        DataHolder holder = new DataHolder(view);
        return holder;
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
         // The cast holds because onCreateViewHolder only creates DataHolder instances.
         dataHolder = (DataHolder) holder;

        String menuitem = menuItems.get(position).get("description");
        String menuitem1 = menuItems.get(position).get("description");

        // Online and offline branches split the description the same way; only the online one
        // re-decodes the text from Latin-1 bytes to UTF-8, while offline text is shown as stored.
        if (!AppPreference.getOffline(context)) {
            // Only descriptions of at least 8 characters whose first 7 are "Chapter", ignoring
            // case, are split into a label and a title; shorter or other text is shown whole with
            // the title view hidden.
            if (menuitem.length() >= 8) {
                if (menuitem.substring(0, 7).equalsIgnoreCase("Chapter")) {
                    // Nine characters is a one-digit label alone, e.g. "Chapter 5" shows "Chapter
                    // 5-" in 13dip normal black text with no title.
                    if (menuitem.length() == 9) {
                        String topic_desc = menuitem.substring(0, 9);
                        // Online text arrives as Latin-1 bytes; re-decode it as UTF-8
                        try {
                            topic_desc = new String(topic_desc.getBytes("ISO-8859-1"), "utf-8");
                        } catch (UnsupportedEncodingException e) {
                            // ISO-8859-1 and UTF-8 are charsets every Java platform must support,
                            // so this checked exception is only rewrapped to satisfy the compiler.
                            throw new RuntimeException(e);
                        }
                        dataHolder.txtchapterdesc.setText(topic_desc + "-");
                        dataHolder.txtchapterdesc.setTextSize(TypedValue.COMPLEX_UNIT_DIP,13);
                        dataHolder.txtchapterdesc.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                        dataHolder.txtchapterdesc.setTextColor(context.getResources().getColor(R.color.black));
                        dataHolder.txtchapterdesc1.setVisibility(View.GONE);

                    } else if (menuitem.length() == 10) {
                        String topic_desc = menuitem.substring(0, 10);
                        try {
                            topic_desc = new String(topic_desc.getBytes("ISO-8859-1"), "utf-8");
                        } catch (UnsupportedEncodingException e) {
                            throw new RuntimeException(e);
                        }
                        dataHolder.txtchapterdesc.setText(topic_desc + "-");
                        dataHolder.txtchapterdesc1.setVisibility(View.GONE);

                    } else {
                        // Any other length keeps the first 10 characters as the label and takes
                        // the title from index 12 onward, e.g. "Chapter 12: Motion" gives "Chapter
                        // 12" and "Motion". For one-digit chapters the label picks up the next
                        // character. A length of 8 or 11 leaves the title empty.
                        String topic_desc = menuitem.substring(0, Math.min(10, menuitem.length()));
                        String topic_desc1 = menuitem1.substring(Math.min(12, menuitem1.length())).trim();
                        try {
                            topic_desc = new String(topic_desc.getBytes("ISO-8859-1"), "utf-8");
                            topic_desc1 = new String(topic_desc1.getBytes("ISO-8859-1"), "utf-8");
                        } catch (UnsupportedEncodingException e) {
                            throw new RuntimeException(e);
                        }
                        dataHolder.txtchapterdesc.setText(topic_desc + "-");
                        dataHolder.txtchapterdesc1.setText(topic_desc1);
                        dataHolder.txtchapterdesc1.setVisibility(View.VISIBLE);
                    }
                } else {
                    // Text that is not a chapter label is decoded and shown whole.
                    try {
                        menuitem = new String(menuitem.getBytes("ISO-8859-1"), "utf-8");
                    } catch (UnsupportedEncodingException e) {
                        throw new RuntimeException(e);
                    }
                    dataHolder.txtchapterdesc.setText(menuitem);
                    dataHolder.txtchapterdesc1.setVisibility(View.GONE);
                }
            } else {
                try {
                    menuitem = new String(menuitem.getBytes("ISO-8859-1"), "utf-8");
                } catch (UnsupportedEncodingException e) {
                    throw new RuntimeException(e);
                }
                dataHolder.txtchapterdesc.setText(menuitem);
                dataHolder.txtchapterdesc1.setVisibility(View.GONE);
            }
        } else {
            if (menuitem.length() >= 8) {
                if (menuitem.substring(0, 7).equalsIgnoreCase("Chapter")) {
                    // Same length cases as the online branch, with no re-decoding.
                    if (menuitem.length() == 9) {
                        String topic_desc = menuitem.substring(0, 9);
                        dataHolder.txtchapterdesc.setText(topic_desc + "-");
                        dataHolder.txtchapterdesc.setTextSize(TypedValue.COMPLEX_UNIT_DIP,13);
                        dataHolder.txtchapterdesc.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                        dataHolder.txtchapterdesc.setTextColor(context.getResources().getColor(R.color.black));
                        dataHolder.txtchapterdesc1.setVisibility(View.GONE);

                    } else if (menuitem.length() == 10) {
                        String topic_desc = menuitem.substring(0, 10);
                        dataHolder.txtchapterdesc.setText(topic_desc + "-");
                        dataHolder.txtchapterdesc1.setVisibility(View.GONE);

                    } else {
                        String topic_desc = menuitem.substring(0, Math.min(10, menuitem.length()));
                        String topic_desc1 = menuitem1.substring(Math.min(12, menuitem1.length())).trim();
                        dataHolder.txtchapterdesc.setText(topic_desc + "-");
                        dataHolder.txtchapterdesc1.setText(topic_desc1);
                        dataHolder.txtchapterdesc1.setVisibility(View.VISIBLE);
                    }
                } else {
                    dataHolder.txtchapterdesc.setText(menuitem);
                    dataHolder.txtchapterdesc1.setVisibility(View.GONE);
                }
            } else {
                dataHolder.txtchapterdesc.setText(menuitem);
                dataHolder.txtchapterdesc1.setVisibility(View.GONE);
            }
        }

        int selected_position = this.selected_position;

        // The whole row layout, rl_mainlayout1, takes the tap.
        dataHolder.rlmain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Only the first tap acts: it records the position and redraws all rows before
                // choosing where to go.
                if (is_first_click) {
                    is_first_click = false;
                    ChapterListAdapter.this.selected_position = position;
                    notifyDataSetChanged();
                    Log.i("selected_position", String.valueOf(position));
                    Log.i("position", String.valueOf(ChapterListAdapter.this.selected_position));

                    // Stores the full description as the chapter name; the child branch below
                    // overwrites it per child but ends by storing the same description again.
                    AppPreference.setChapter_name(context, menuItems.get(position).get("description"));

                    // When the unsure flag is "1" and the app is offline, the tap only calls
                    // checkCurrentDate on the hosting activity and opens no screen; the context
                    // must then be a BaseActivityFinal.
                    if (AppPreference.getIsUnsure(context).equalsIgnoreCase("1") && AppPreference.getOffline(context)) {
                        ((BaseActivityFinal) context).checkCurrentDate();
                    } else {
                        // With no child entries the tap goes straight to the topic screen, passing
                        // the heading, the chapter path and the whole menuItems list; the context
                        // must be a StudySubjectContainerActivityFinal.
                        if (menuItemsChild.isEmpty()) {
                            Intent lIntent = new Intent(context, StudyChapterTopicActivityFinal.class);
                            lIntent.putExtra("headername", menuItems.get(position).get("description"));
                            lIntent.putExtra("topic_url", menuItems.get(position).get("path_chapter"));
                            lIntent.putExtra("xml_url", menuItems);
                            ((StudySubjectContainerActivityFinal) context).startActivityWithAnimation(lIntent);
                        } else {
                            menuItemsChildToSend = new ArrayList<>();
                            menuItemsChildToSend.clear();
                            // Copies label, icon, path and description of each child whose
                            // parent_name matches this row's child_name, ignoring case; e.g. a row
                            // with child_name "ch1" collects every child with parent_name "CH1".
                            // If none match, the child screen still opens with an empty list.
                            for (int i = 0; i < menuItemsChild.size(); i++) {
                                if (menuItems.get(position).get("child_name").equalsIgnoreCase(menuItemsChild.get(i).get("parent_name"))) {
                                    HashMap<String, String> map = new HashMap<String, String>();
                                    map.put("label", menuItemsChild.get(i).get("label"));
                                    map.put("android.support.customtabs.customaction.ICON", menuItemsChild.get(i).get("android.support.customtabs.customaction.ICON"));
                                    map.put("path_chapter", menuItemsChild.get(i).get("path_chapter"));
                                    map.put("description", menuItemsChild.get(i).get("description"));
                                    AppPreference.setChapter_name(context, menuItemsChild.get(i).get("description"));
                                    menuItemsChildToSend.add(map);
                                }
                            }
                            Intent lIntent = new Intent(context, StudyChapterChildDataActivityFinal.class);
                            lIntent.putExtra("headername", menuItems.get(position).get("description"));
                            lIntent.putExtra("topic_url", menuItems.get(position).get("path_chapter"));
                            lIntent.putExtra("menuItemsChild", menuItemsChildToSend);
                            // Runs after the loop so the stored chapter name ends as the row's
                            // description rather than the last matching child's.
                            AppPreference.setChapter_name(context, menuItems.get(position).get("description"));
                            ((StudySubjectContainerActivityFinal) context).startActivityWithAnimation(lIntent);
                        }
                    }
                }
            }
        });

    }

    private void fillshape1() {
        Shape drawable1 = new Shape() {
            Path path = new Path();

            @Override
            protected void onResize(float width, float height) {
                path.reset();
                path.lineTo(width - height / 2, 0);
                path.lineTo(width, height / 2);
                path.lineTo(width - height / 2, height);
                path.lineTo(0, height);
                path.close();

            }


            @Override
            public void draw(Canvas canvas, Paint paint) {
                canvas.drawPath(path, paint);
            }
        };

        ShapeDrawable d1 = new ShapeDrawable(drawable1);
        d1.getPaint().setColor(Color.parseColor("#4D8c8c8c"));
        d1.getPaint().getShader();
        dataHolder.rlshapeover.setBackgroundDrawable(d1);
    }

    private void fillshape(final int position) {
        Shape drawable = new Shape() {
            Path path = new Path();

            @Override
            protected void onResize(float width, float height) {
                path.reset();
                path.lineTo(width - height / 2, 0);
                path.lineTo(width, height / 2);
                path.lineTo(width - height / 2, height);
                path.lineTo(0, height);
                path.close();

            }


            @Override
            public void draw(Canvas canvas, Paint paint) {
                canvas.drawPath(path, paint);
            }
        };

        ShapeDrawable d = new ShapeDrawable(drawable);

        d.getPaint().setColor(colours[position % colours.length]);

        d.getPaint().getShader();
        ((DataHolder) dataHolder).rlshape.setBackgroundDrawable(d);
    }

    @Override
    public int getItemCount() {
        // One row per chapter map; menuItemsChild does not add rows.
        return menuItems.size();
    }

    /**
     * Returning the position makes every row its own view type, so a holder is never rebound to
     * another position and style changes made in one branch never carry over to a different row.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    /**
     * Holder for one chapter row; rlmain is the tappable layout found by R.id.rl_mainlayout1, and
     * titleTV and rl_mainlayout are never looked up here.
     */
    class DataHolder extends RecyclerView.ViewHolder {

        TextView titleTV;
        RelativeLayout rlshape, rlshapeover;
        TextView txtchapterdesc, txtchapterdesc1;
        RelativeLayout rl_mainlayout;
        LinearLayout chapter_layout, rlmain;

        public DataHolder(View itemView) {
            super(itemView);
            rlshape = (RelativeLayout) itemView.findViewById(R.id.rlshape);
            rlshapeover = (RelativeLayout) itemView.findViewById(R.id.rlshapeover);
            txtchapterdesc = (TextView) itemView.findViewById(R.id.txtchapterdesc);
            txtchapterdesc1 = (TextView) itemView.findViewById(R.id.txtchapterdesc1);
            rlmain = (LinearLayout) itemView.findViewById(R.id.rl_mainlayout1);
            chapter_layout = (LinearLayout) itemView.findViewById(R.id.chapter_layout);

        }
    }
}
