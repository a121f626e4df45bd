/*
 * Binds a chapter's topic rows in a RecyclerView, giving each row its label, an icon and text
 * colour, a bookmark toggle and a completion tick. The icon and colour come from the row's
 * thumbnail name, or from its label when the name is not one of the listed ones. Rows arrive as
 * string maps read through the key constants, and the AppPreference offline flag decides how the
 * label is decoded and whether bookmarks are shown. Bookmarks are read from DatabaseHandler into a
 * shared list when row 0 binds; clicks write back and call notifyDataSetChanged so every row
 * rebinds. Ticks compare the usage report lists given to the constructor with the user, board,
 * standard, subject, chapter and saved book choice held in AppPreference.
 */
package com.aldatro.android.smartschool.adapter;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.Shape;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.aldatro.android.smartschool.R;
import com.aldatro.android.smartschool.database.DatabaseHandler;
import com.aldatro.android.smartschool.model.BookMarkVideoClass;
import com.aldatro.android.smartschool.model.SaveBook;
import com.aldatro.android.smartschool.model.SaveStudentInteractiveUsageReport;
import com.aldatro.android.smartschool.model.SaveStudentUsageReport;
import com.aldatro.android.smartschool.utils.AppPreference;
import com.squareup.picasso.Picasso;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * One adapter instance shares its state across all rows. A bind writes per-row values into
 * instance fields (dataHolder, chapter_name, audio_url, choose_board_name, choose_book_name), so
 * those fields describe only the most recently bound row. That is why values a click listener
 * needs are copied into final locals during the bind.
 */
public class ChaptertopicListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
    private LayoutInflater inflater;
    private Context context;
    /**
     * Holds the holder most recently passed to onBindViewHolder. The fillshape helpers draw into
     * this holder, so they reach the intended row only when they are called right after that row's
     * bind.
     */
    DataHolder dataHolder;
    /**
     * Palette that fillshape indexes by position modulo its length. An empty array would make that
     * modulo throw ArithmeticException.
     */
    int[] colours;
    /**
     * Keys into each row's map. KEY_LABEL and KEY_THUMBNAIL are read on every bind with no null
     * check, so every map needs non-null values for both. A missing VIDEO_ID only makes the
     * bookmark match fail.
     */
    public static final String KEY_LABEL = "label";
    public static final String KEY_THUMBNAIL = "thumbnail";
    public static final String VIDEO_ID = "video_id";
    public static final String PATH = "path";
    public static final String BILINGUAL = "bilingual";
    /**
     * The four corner values, the two coordinates and the size are never parsed here. They are
     * read as strings and copied into a new bookmark record unchanged.
     */
    public static final String TOP_LEFT = "top_left";
    public static final String TOP_RIGHT = "top_right";
    public static final String BOTTOM_RIGHT = "bottom_right";
    public static final String BOTTOM_LEFT = "bottom_left";
    public static final String X_COORDINATE = "x_coordinate";
    public static final String Y_COORDINATE = "y_coordinate";
    public static final String SIZE = "size";
    public final String LANGUAGE="language" ;
    /**
     * Holds the decoded label of the last bound row. It is shown in txtchapterdesc, while the raw
     * map label is still used for matching.
     */
    String chapter_name;
    /**
     * Filled by the saved-book lookup inside the usage report loops and reset to null before each
     * lookup. A non-null value means a saved online book matched the current preferences.
     */
    String choose_board_name,choose_book_name;
    /**
     * topic_url is the last fallback for the audio address. audio_url is rebuilt on every bind and
     * then copied into a final local for the listener.
     */
    String topic_url, audio_url;
    /**
     * These empty lists are replaced by the constructor arguments. Only saveStudentUsageReports
     * and saveStudentInteractiveUsageReports are read for ticks.
     */
    List<SaveStudentUsageReport> saveStudentUsageReports = new ArrayList<>();
    List<SaveStudentInteractiveUsageReport> saveStudentInteractiveUsageReports = new ArrayList<SaveStudentInteractiveUsageReport>();
    /**
     * Stays empty until row 0 binds. It is reloaded from the database after each bookmark click.
     */
    List<BookMarkVideoClass> bookMarkVideoClassList = new ArrayList<>();
    /**
     * Created only when position 0 binds. Both bookmark click listeners call through this field,
     * so row 0 must have been bound before any click reaches the database.
     */
    DatabaseHandler databaseHandler;
    /**
     * Overwritten by getBook_details each time a usage report matches during a bind.
     */
    List<SaveBook> saveBookList = new ArrayList<>();

    /**
     * One map per row, in display order. Its size is the item count.
     */
    ArrayList<HashMap<String, String>> menuItems=new ArrayList<HashMap<String, String>>();
    /**
     * Keeps the caller's lists and arrays as references rather than copies. Changes the caller
     * makes appear on the next bind, but RecyclerView only rebinds after a notify call.
     */
    public ChaptertopicListAdapter(Context context, ArrayList<HashMap<String, String>> menuItems, int[] colours, List<SaveStudentUsageReport> saveStudentUsageReports, List<SaveStudentInteractiveUsageReport> saveStudentInteractiveUsageReports, String topic_url){
        this.context = context;
        this.menuItems = menuItems;
        this.colours = colours;
        this.saveStudentUsageReports = saveStudentUsageReports;
        this.saveStudentInteractiveUsageReports = saveStudentInteractiveUsageReports;
        this.topic_url = topic_url;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing the parent with attach set to false gives the row the parent's layout params
        // while leaving RecyclerView to add the view itself. Attaching here would give the view a
        // parent twice.
        View view = inflater.inflate(R.layout.chapter_topic_list_raw, parent, false);
        // Every view type gets the same layout and holder class, so the viewType value plays no
        // part in what is built.
        return new DataHolder(view);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever creates DataHolder. The holder is
        // also kept in the shared field.
        dataHolder = (DataHolder) holder;
        // The arrow image is hidden on every bind.
        dataHolder.rl_rightarrow.setVisibility(View.GONE);
        // Online labels are re-decoded before display; offline labels are shown exactly as stored.
        if (!AppPreference.getOffline(context))
        {
            try {
                // Turns each character into one byte using ISO-8859-1, which maps U+0000 to U+00FF
                // to single bytes, then reads those bytes as UTF-8. For example, the two
                // characters "Ã©" become bytes C3 A9 and decode to "é". Plain ASCII text passes
                // through unchanged, and characters above U+00FF turn into '?'.
                chapter_name = new String(menuItems.get(position).get(KEY_LABEL).getBytes("ISO-8859-1"), "utf-8");
            } catch (UnsupportedEncodingException e) {
                // Java platforms must support both ISO-8859-1 and UTF-8, so this catch is not
                // expected to run. If it did, the checked exception would be rethrown unchecked.
                throw new RuntimeException(e);
            }
        }
        else{
            chapter_name=menuItems.get(position).get(KEY_LABEL);
        }

        dataHolder.txtchapterdesc.setText(chapter_name);
        // view1 is hidden on every bind regardless of the row type.
        dataHolder.view1.setVisibility(View.GONE);
        // Online icon choice compares the thumbnail name case-insensitively against a fixed list,
        // and the first match wins. course.jpg, video_icon.png and anchor_video_icon.png also show
        // the unchecked bookmark button. The bookmark loop further down may swap that for the
        // checked button.
        if (!AppPreference.getOffline(context)) {
            if (menuItems.get(position).get(KEY_THUMBNAIL).equalsIgnoreCase("quiz.jpg")) {
                dataHolder.img_module.setImageDrawable(context.getResources().getDrawable(R.mipmap.quiz_icon));
                dataHolder.txtchapterdesc.setTextColor(context.getResources().getColor(R.color.quiz_color));
            } else if (menuItems.get(position).get(KEY_THUMBNAIL).equalsIgnoreCase("course.jpg")) {
                dataHolder.img_module.setImageDrawable(context.getResources().getDrawable(R.mipmap.player_icon));
                dataHolder.txtchapterdesc.setTextColor(context.getResources().getColor(R.color.video_color));
                // The unchecked button is shown first for this video-type row. The bookmark loop
                // below switches to the checked button when a saved record marks this video as
                // selected.
                dataHolder.bookmark_uncheck.setVisibility(View.VISIBLE);
            } else if (menuItems.get(position).get(KEY_THUMBNAIL).equalsIgnoreCase("video_icon.png")) {
                dataHolder.img_module.setImageDrawable(context.getResources().getDrawable(R.mipmap.player_icon));
                dataHolder.txtchapterdesc.setTextColor(context.getResources().getColor(R.color.video_color));
                dataHolder.bookmark_uncheck.setVisibility(View.VISIBLE);
            } else if (menuItems.get(position).get(KEY_THUMBNAIL).equalsIgnoreCase("key_terms.jpg")) {
                dataHolder.img_module.setImageDrawable(context.getResources().getDrawable(R.mipmap.key_terms));
                dataHolder.txtchapterdesc.setTextColor(context.getResources().getColor(R.color.KeyTermsColor));
            } else if (menuItems.get(position).get(KEY_THUMBNAIL).equalsIgnoreCase("revision.jpg")) {
                dataHolder.img_module.setImageDrawable(context.getResources().getDrawable(R.mipmap.keypoins));
                dataHolder.txtchapterdesc.setTextColor(context.getResources().getColor(R.color.KeyPointsColor));
            } else if (menuItems.get(position).get(KEY_THUMBNAIL).equalsIgnoreCase("notes.jpg")) {
                dataHolder.img_module.setImageDrawable(context.getResources().getDrawable(R.mipmap.q_a_icon));
                dataHolder.txtchapterdesc.setTextColor(context.getResources().getColor(R.color.qus_ans_color));
            } else if (menuItems.get(position).get(KEY_THUMBNAIL).equalsIgnoreCase("question.jpg")) {
                dataHolder.img_module.setImageDrawable(context.getResources().getDrawable(R.mipmap.qus_mark));
                dataHolder.txtchapterdesc.setTextColor(context.getResources().getColor(R.color.questionColor));
            } else if (menuItems.get(position).get(KEY_THUMBNAIL).equalsIgnoreCase("worksheet.jpg")) {
                dataHolder.img_module.setImageDrawable(context.getResources().getDrawable(R.mipmap.worksheet));
                dataHolder.txtchapterdesc.setTextColor(context.getResources().getColor(R.color.worksheet_color));
            } else if (menuItems.get(position).get(KEY_THUMBNAIL).equalsIgnoreCase("maps.jpg")) {
                dataHolder.img_module.setImageDrawable(context.getResources().getDrawable(R.mipmap.mind_map));
                dataHolder.txtchapterdesc.setTextColor(context.getResources().getColor(R.color.mind_map_color));
            } else if (menuItems.get(position).get(KEY_THUMBNAIL).equalsIgnoreCase("map.jpg")) {
                dataHolder.img_module.setImageDrawable(context.getResources().getDrawable(R.mipmap.map_icon));
                dataHolder.txtchapterdesc.setTextColor(context.getResources().getColor(R.color.qus_ans_color));
            } else if (menuItems.get(position).get(KEY_THUMBNAIL).equalsIgnoreCase("games.jpg")) {
                dataHolder.img_module.setImageDrawable(context.getResources().getDrawable(R.mipmap.games));
                dataHolder.txtchapterdesc.setTextColor(context.getResources().getColor(R.color.games_color));
            } else if (menuItems.get(position).get(KEY_THUMBNAIL).equalsIgnoreCase("interactive.jpg")) {
                dataHolder.img_module.setImageDrawable(context.getResources().getDrawable(R.mipmap.games));
                dataHolder.txtchapterdesc.setTextColor(context.getResources().getColor(R.color.games_color));
            } else if (menuItems.get(position).get(KEY_THUMBNAIL).equalsIgnoreCase("flashcards.jpg")) {
                dataHolder.img_module.setImageDrawable(context.getResources().getDrawable(R.mipmap.flash_card_icon));
                dataHolder.txtchapterdesc.setTextColor(context.getResources().getColor(R.color.KeyPointsColor));
            } else if (menuItems.get(position).get(KEY_THUMBNAIL).equalsIgnoreCase("faq.jpg")) {
                dataHolder.img_module.setImageDrawable(context.getResources().getDrawable(R.mipmap.faq_icon));
                dataHolder.txtchapterdesc.setTextColor(context.getResources().getColor(R.color.quiz_color));
            } else if (menuItems.get(position).get(KEY_THUMBNAIL).equalsIgnoreCase("book_icon.jpg")) {
                dataHolder.img_module.setImageDrawable(context.getResources().getDrawable(R.mipmap.book_icon));
                dataHolder.txtchapterdesc.setTextColor(context.getResources().getColor(R.color.video_color));
            } else if (menuItems.get(position).get(KEY_THUMBNAIL).equalsIgnoreCase("internet.jpg")) {

            }else if (menuItems.get(position).get(KEY_THUMBNAIL).equalsIgnoreCase("live_video.jpg")) {
                dataHolder.img_module.setImageDrawable(context.getResources().getDrawable(R.mipmap.live_icon));
                dataHolder.txtchapterdesc.setTextColor(context.getResources().getColor(R.color.questionColor));
            }else if (menuItems.get(position).get(KEY_THUMBNAIL).equalsIgnoreCase("notes_html.jpg")) {
                dataHolder.img_module.setImageDrawable(context.getResources().getDrawable(R.mipmap.notes_html));
                dataHolder.txtchapterdesc.setTextColor(context.getResources().getColor(R.color.qus_ans_color));
            }else if (menuItems.get(position).get(KEY_THUMBNAIL).equalsIgnoreCase("notes_video.jpg")) {
                dataHolder.img_module.setImageDrawable(context.getResources().getDrawable(R.mipmap.notes_html));
                dataHolder.txtchapterdesc.setTextColor(context.getResources().getColor(R.color.qus_ans_color));
            }else if (menuItems.get(position).get(KEY_THUMBNAIL).equalsIgnoreCase("knowledge_book_icon.png")) {
                dataHolder.img_module.setImageDrawable(context.getResources().getDrawable(R.mipmap.knowledge_book_icon));
                dataHolder.txtchapterdesc.setTextColor(context.getResources().getColor(R.color.knowledge_book));
            }else if (menuItems.get(position).get(KEY_THUMBNAIL).equalsIgnoreCase("anchor_video_icon.png")) {
                dataHolder.img_module.setImageDrawable(context.getResources().getDrawable(R.mipmap.anchor_video_icon));
                dataHolder.txtchapterdesc.setTextColor(context.getResources().getColor(R.color.anchor_video));
                dataHolder.bookmark_uncheck.setVisibility(View.VISIBLE);
            }else if (menuItems.get(position).get(KEY_THUMBNAIL).equalsIgnoreCase("scholar_box_icon.png")) {
                dataHolder.img_module.setImageDrawable(context.getResources().getDrawable(R.mipmap.scholar_box_icon));
                dataHolder.txtchapterdesc.setTextColor(context.getResources().getColor(R.color.scholar_box));
            }else if (menuItems.get(position).get(KEY_THUMBNAIL).equalsIgnoreCase("puzzle_mania_icon.png")) {
                dataHolder.img_module.setImageDrawable(context.getResources().getDrawable(R.mipmap.puzzle_mania_icon));
                dataHolder.txtchapterdesc.setTextColor(context.getResources().getColor(R.color.puzzle_mania));
            }else {
                // Used when the thumbnail is none of the listed names, so the label decides
                // instead. The length guard keeps substring(0, 4) in range. Labels of three or
                // fewer characters, such as "Ch1", go to the video look at the bottom of this
                // chain.
                if (menuItems.get(position).get(KEY_LABEL).length() > 3) {
                    // Matches on the prefix, so "Quiz 2" or "quiz: revision" both get the quiz
                    // icon and colour.
                    if (menuItems.get(position).get(KEY_LABEL).substring(0, 4).equalsIgnoreCase("Quiz")) {
                        dataHolder.img_module.setImageDrawable(context.getResources().getDrawable(R.mipmap.quiz_icon));
                        dataHolder.txtchapterdesc.setTextColor(context.getResources().getColor(R.color.quiz_color));
                    } else if (menuItems.get(position).get(KEY_THUMBNAIL).regionMatches(true, 0, "games", 0, 5)) {
                        dataHolder.img_module.setImageDrawable(context.getResources().getDrawable(R.mipmap.games));
                        dataHolder.txtchapterdesc.setTextColor(context.getResources().getColor(R.color.games_color));
                    } else if (menuItems.get(position).get(KEY_THUMBNAIL).length() == 11) {
                        if (menuItems.get(position).get(KEY_THUMBNAIL).substring(0, 11).equalsIgnoreCase("interactive")) {
                            dataHolder.img_module.setImageDrawable(context.getResources().getDrawable(R.mipmap.games));
                            dataHolder.txtchapterdesc.setTextColor(context.getResources().getColor(R.color.games_color));
                        }
                    } else if (menuItems.get(position).get(KEY_LABEL).length() > 8) {
                        if (menuItems.get(position).get(KEY_LABEL).substring(0, 9).equalsIgnoreCase("Worksheet")) {
                            dataHolder.img_module.setImageDrawable(context.getResources().getDrawable(R.mipmap.worksheet));
                            dataHolder.txtchapterdesc.setTextColor(context.getResources().getColor(R.color.worksheet_color));
                        } else if (menuItems.get(position).get(KEY_LABEL).equalsIgnoreCase("Questions and Answers")) {
                            dataHolder.img_module.setImageDrawable(context.getResources().getDrawable(R.mipmap.q_a_icon));
                            dataHolder.txtchapterdesc.setTextColor(context.getResources().getColor(R.color.qus_ans_color));
                        } else if (menuItems.get(position).get(KEY_LABEL).equalsIgnoreCase("Key Terms")) {
                            dataHolder.img_module.setImageDrawable(context.getResources().getDrawable(R.mipmap.key_terms));
                            dataHolder.txtchapterdesc.setTextColor(context.getResources().getColor(R.color.KeyTermsColor));
                        } else if (menuItems.get(position).get(KEY_LABEL).equalsIgnoreCase("Key Points")) {
                            dataHolder.img_module.setImageDrawable(context.getResources().getDrawable(R.mipmap.keypoins));
                            dataHolder.txtchapterdesc.setTextColor(context.getResources().getColor(R.color.KeyPointsColor));
                        } else if (menuItems.get(position).get(KEY_LABEL).substring(0, 8).equalsIgnoreCase("Question")) {
                            dataHolder.img_module.setImageDrawable(context.getResources().getDrawable(R.mipmap.qus_mark));
                            dataHolder.txtchapterdesc.setTextColor(context.getResources().getColor(R.color.questionColor));
                        } else {
                            // Reached by labels of nine or more characters that matched nothing
                            // above. A "Key Terms" prefix gets the key terms look, and every other
                            // label falls to the video look.
                            if (menuItems.get(position).get(KEY_LABEL).length() >= 9) {
                                if (menuItems.get(position).get(KEY_LABEL).substring(0, 9).equalsIgnoreCase("Key Terms")) {
                                    dataHolder.img_module.setImageDrawable(context.getResources().getDrawable(R.mipmap.key_terms));
                                    dataHolder.txtchapterdesc.setTextColor(context.getResources().getColor(R.color.KeyTermsColor));
                                } else if (menuItems.get(position).get(KEY_LABEL).equalsIgnoreCase("Key Points")) {
                                    dataHolder.img_module.setImageDrawable(context.getResources().getDrawable(R.mipmap.keypoins));
                                    dataHolder.txtchapterdesc.setTextColor(context.getResources().getColor(R.color.KeyPointsColor));
                                } else {
                                    // On this path the bookmark button's visibility is not set. It
                                    // keeps whatever state the holder already had until the
                                    // bookmark loop runs.
                                    dataHolder.img_module.setImageDrawable(context.getResources().getDrawable(R.mipmap.player_icon));
                                    dataHolder.txtchapterdesc.setTextColor(context.getResources().getColor(R.color.video_color));
                                }
                            } else {
                                dataHolder.img_module.setImageDrawable(context.getResources().getDrawable(R.mipmap.player_icon));
                                dataHolder.txtchapterdesc.setTextColor(context.getResources().getColor(R.color.video_color));
                            }
                        }
                    } else if (menuItems.get(position).get(KEY_LABEL).equalsIgnoreCase("Questions and Answers")) {
                        dataHolder.img_module.setImageDrawable(context.getResources().getDrawable(R.mipmap.q_a_icon));
                        dataHolder.txtchapterdesc.setTextColor(context.getResources().getColor(R.color.qus_ans_color));
                    } else if (menuItems.get(position).get(KEY_LABEL).equalsIgnoreCase("Key Terms")) {
                        dataHolder.img_module.setImageDrawable(context.getResources().getDrawable(R.mipmap.key_terms));
                        dataHolder.txtchapterdesc.setTextColor(context.getResources().getColor(R.color.KeyTermsColor));
                    } else if (menuItems.get(position).get(KEY_LABEL).equalsIgnoreCase("Key Points")) {
                        dataHolder.img_module.setImageDrawable(context.getResources().getDrawable(R.mipmap.keypoins));
                        dataHolder.txtchapterdesc.setTextColor(context.getResources().getColor(R.color.KeyPointsColor));
                    } else {
                        // Default for those four-to-eight-character labels, for example "Intro"
                        // with thumbnail "x.jpg". The row gets the player icon, the video colour
                        // and the unchecked bookmark button.
                        dataHolder.img_module.setImageDrawable(context.getResources().getDrawable(R.mipmap.player_icon));
                        dataHolder.txtchapterdesc.setTextColor(context.getResources().getColor(R.color.video_color));
                        dataHolder.bookmark_uncheck.setVisibility(View.VISIBLE);
                    }
                } else {
                    // Labels of zero to three characters get the video look and the unchecked
                    // bookmark button while online.
                    dataHolder.img_module.setImageDrawable(context.getResources().getDrawable(R.mipmap.player_icon));
                    dataHolder.txtchapterdesc.setTextColor(context.getResources().getColor(R.color.video_color));
                    dataHolder.bookmark_uncheck.setVisibility(View.VISIBLE);
                }
            }
        }
        else
        {
            // Offline rows hide both bookmark buttons first. The same thumbnail and label mapping
            // as the online branch then runs, but without revealing the bookmark button except in
            // one case.
            dataHolder.bookmark_check.setVisibility(View.GONE);
            dataHolder.bookmark_uncheck.setVisibility(View.GONE);
            if (menuItems.get(position).get(KEY_THUMBNAIL).equalsIgnoreCase("quiz.jpg")) {
                dataHolder.img_module.setImageDrawable(context.getResources().getDrawable(R.mipmap.quiz_icon));
                dataHolder.txtchapterdesc.setTextColor(context.getResources().getColor(R.color.quiz_color));
            } else if (menuItems.get(position).get(KEY_THUMBNAIL).equalsIgnoreCase("course.jpg")) {
                dataHolder.img_module.setImageDrawable(context.getResources().getDrawable(R.mipmap.player_icon));
                dataHolder.txtchapterdesc.setTextColor(context.getResources().getColor(R.color.video_color));
            } else if (menuItems.get(position).get(KEY_THUMBNAIL).equalsIgnoreCase("video_icon.png")) {
                dataHolder.img_module.setImageDrawable(context.getResources().getDrawable(R.mipmap.player_icon));
                dataHolder.txtchapterdesc.setTextColor(context.getResources().getColor(R.color.video_color));
            } else if (menuItems.get(position).get(KEY_THUMBNAIL).equalsIgnoreCase("key_terms.jpg")) {
                dataHolder.img_module.setImageDrawable(context.getResources().getDrawable(R.mipmap.key_terms));
                dataHolder.txtchapterdesc.setTextColor(context.getResources().getColor(R.color.KeyTermsColor));
            } else if (menuItems.get(position).get(KEY_THUMBNAIL).equalsIgnoreCase("revision.jpg")) {
                dataHolder.img_module.setImageDrawable(context.getResources().getDrawable(R.mipmap.keypoins));
                dataHolder.txtchapterdesc.setTextColor(context.getResources().getColor(R.color.KeyPointsColor));
            } else if (menuItems.get(position).get(KEY_THUMBNAIL).equalsIgnoreCase("notes.jpg")) {
                dataHolder.img_module.setImageDrawable(context.getResources().getDrawable(R.mipmap.q_a_icon));
                dataHolder.txtchapterdesc.setTextColor(context.getResources().getColor(R.color.qus_ans_color));
            } else if (menuItems.get(position).get(KEY_THUMBNAIL).equalsIgnoreCase("question.jpg")) {
                dataHolder.img_module.setImageDrawable(context.getResources().getDrawable(R.mipmap.qus_mark));
                dataHolder.txtchapterdesc.setTextColor(context.getResources().getColor(R.color.questionColor));
            } else if (menuItems.get(position).get(KEY_THUMBNAIL).equalsIgnoreCase("worksheet.jpg")) {
                dataHolder.img_module.setImageDrawable(context.getResources().getDrawable(R.mipmap.worksheet));
                dataHolder.txtchapterdesc.setTextColor(context.getResources().getColor(R.color.worksheet_color));
            } else if (menuItems.get(position).get(KEY_THUMBNAIL).equalsIgnoreCase("maps.jpg")) {
                dataHolder.img_module.setImageDrawable(context.getResources().getDrawable(R.mipmap.mind_map));
                dataHolder.txtchapterdesc.setTextColor(context.getResources().getColor(R.color.mind_map_color));
            } else if (menuItems.get(position).get(KEY_THUMBNAIL).equalsIgnoreCase("map.jpg")) {
                dataHolder.img_module.setImageDrawable(context.getResources().getDrawable(R.mipmap.map_icon));
                dataHolder.txtchapterdesc.setTextColor(context.getResources().getColor(R.color.qus_ans_color));
            } else if (menuItems.get(position).get(KEY_THUMBNAIL).equalsIgnoreCase("games.jpg")) {
                dataHolder.img_module.setImageDrawable(context.getResources().getDrawable(R.mipmap.games));
                dataHolder.txtchapterdesc.setTextColor(context.getResources().getColor(R.color.games_color));
            } else if (menuItems.get(position).get(KEY_THUMBNAIL).equalsIgnoreCase("interactive.jpg")) {
                dataHolder.img_module.setImageDrawable(context.getResources().getDrawable(R.mipmap.games));
                dataHolder.txtchapterdesc.setTextColor(context.getResources().getColor(R.color.games_color));
            } else if (menuItems.get(position).get(KEY_THUMBNAIL).equalsIgnoreCase("flashcards.jpg")) {
                dataHolder.img_module.setImageDrawable(context.getResources().getDrawable(R.mipmap.flash_card_icon));
                dataHolder.txtchapterdesc.setTextColor(context.getResources().getColor(R.color.KeyPointsColor));
            } else if (menuItems.get(position).get(KEY_THUMBNAIL).equalsIgnoreCase("faq.jpg")) {
                dataHolder.img_module.setImageDrawable(context.getResources().getDrawable(R.mipmap.faq_icon));
                dataHolder.txtchapterdesc.setTextColor(context.getResources().getColor(R.color.quiz_color));
            } else if (menuItems.get(position).get(KEY_THUMBNAIL).equalsIgnoreCase("book_icon.jpg")) {
                dataHolder.img_module.setImageDrawable(context.getResources().getDrawable(R.mipmap.book_icon));
                dataHolder.txtchapterdesc.setTextColor(context.getResources().getColor(R.color.video_color));
            } else if (menuItems.get(position).get(KEY_THUMBNAIL).equalsIgnoreCase("internet.jpg")) {

            }else if (menuItems.get(position).get(KEY_THUMBNAIL).equalsIgnoreCase("live_video.jpg")) {
                dataHolder.img_module.setImageDrawable(context.getResources().getDrawable(R.mipmap.live_icon));
                dataHolder.txtchapterdesc.setTextColor(context.getResources().getColor(R.color.questionColor));
            }else if (menuItems.get(position).get(KEY_THUMBNAIL).equalsIgnoreCase("notes_html.jpg")) {
                dataHolder.img_module.setImageDrawable(context.getResources().getDrawable(R.mipmap.notes_html));
                dataHolder.txtchapterdesc.setTextColor(context.getResources().getColor(R.color.qus_ans_color));
            }else if (menuItems.get(position).get(KEY_THUMBNAIL).equalsIgnoreCase("notes_video.jpg")) {
                dataHolder.img_module.setImageDrawable(context.getResources().getDrawable(R.mipmap.notes_html));
                dataHolder.txtchapterdesc.setTextColor(context.getResources().getColor(R.color.qus_ans_color));
            }else if (menuItems.get(position).get(KEY_THUMBNAIL).equalsIgnoreCase("knowledge_book_icon.png")) {
                dataHolder.img_module.setImageDrawable(context.getResources().getDrawable(R.mipmap.knowledge_book_icon));
                dataHolder.txtchapterdesc.setTextColor(context.getResources().getColor(R.color.knowledge_book));
            }else if (menuItems.get(position).get(KEY_THUMBNAIL).equalsIgnoreCase("anchor_video_icon.png")) {
                dataHolder.img_module.setImageDrawable(context.getResources().getDrawable(R.mipmap.anchor_video_icon));
                dataHolder.txtchapterdesc.setTextColor(context.getResources().getColor(R.color.anchor_video));
                // The only offline case that reveals the unchecked button. Because the bookmark
                // loop below is skipped offline, such a row never shows the checked state.
                dataHolder.bookmark_uncheck.setVisibility(View.VISIBLE);
            }else if (menuItems.get(position).get(KEY_THUMBNAIL).equalsIgnoreCase("scholar_box_icon.png")) {
                dataHolder.img_module.setImageDrawable(context.getResources().getDrawable(R.mipmap.scholar_box_icon));
                dataHolder.txtchapterdesc.setTextColor(context.getResources().getColor(R.color.scholar_box));
            }else if (menuItems.get(position).get(KEY_THUMBNAIL).equalsIgnoreCase("puzzle_mania_icon.png")) {
                dataHolder.img_module.setImageDrawable(context.getResources().getDrawable(R.mipmap.puzzle_mania_icon));
                dataHolder.txtchapterdesc.setTextColor(context.getResources().getColor(R.color.puzzle_mania));
            }else {
                // Same label fallback as the online branch, traced the same way: a "Quiz" prefix,
                // then a games thumbnail, then an 11-character thumbnail, then the label-length
                // cases. None of these results show a bookmark button.
                if (menuItems.get(position).get(KEY_LABEL).length() > 3) {
                    if (menuItems.get(position).get(KEY_LABEL).substring(0, 4).equalsIgnoreCase("Quiz")) {
                        dataHolder.img_module.setImageDrawable(context.getResources().getDrawable(R.mipmap.quiz_icon));
                        dataHolder.txtchapterdesc.setTextColor(context.getResources().getColor(R.color.quiz_color));
                    } else if (menuItems.get(position).get(KEY_THUMBNAIL).regionMatches(true, 0, "games", 0, 5)) {
                        dataHolder.img_module.setImageDrawable(context.getResources().getDrawable(R.mipmap.games));
                        dataHolder.txtchapterdesc.setTextColor(context.getResources().getColor(R.color.games_color));
                    } else if (menuItems.get(position).get(KEY_THUMBNAIL).length() == 11) {
                        if (menuItems.get(position).get(KEY_THUMBNAIL).substring(0, 11).equalsIgnoreCase("interactive")) {
                            dataHolder.img_module.setImageDrawable(context.getResources().getDrawable(R.mipmap.games));
                            dataHolder.txtchapterdesc.setTextColor(context.getResources().getColor(R.color.games_color));
                        }
                    } else if (menuItems.get(position).get(KEY_LABEL).length() > 8) {
                        if (menuItems.get(position).get(KEY_LABEL).substring(0, 9).equalsIgnoreCase("Worksheet")) {
                            dataHolder.img_module.setImageDrawable(context.getResources().getDrawable(R.mipmap.worksheet));
                            dataHolder.txtchapterdesc.setTextColor(context.getResources().getColor(R.color.worksheet_color));
                        } else if (menuItems.get(position).get(KEY_LABEL).equalsIgnoreCase("Questions and Answers")) {
                            dataHolder.img_module.setImageDrawable(context.getResources().getDrawable(R.mipmap.q_a_icon));
                            dataHolder.txtchapterdesc.setTextColor(context.getResources().getColor(R.color.qus_ans_color));
                        } else if (menuItems.get(position).get(KEY_LABEL).equalsIgnoreCase("Key Terms")) {
                            dataHolder.img_module.setImageDrawable(context.getResources().getDrawable(R.mipmap.key_terms));
                            dataHolder.txtchapterdesc.setTextColor(context.getResources().getColor(R.color.KeyTermsColor));
                        } else if (menuItems.get(position).get(KEY_LABEL).equalsIgnoreCase("Key Points")) {
                            dataHolder.img_module.setImageDrawable(context.getResources().getDrawable(R.mipmap.keypoins));
                            dataHolder.txtchapterdesc.setTextColor(context.getResources().getColor(R.color.KeyPointsColor));
                        } else if (menuItems.get(position).get(KEY_LABEL).substring(0, 8).equalsIgnoreCase("Question")) {
                            dataHolder.img_module.setImageDrawable(context.getResources().getDrawable(R.mipmap.qus_mark));
                            dataHolder.txtchapterdesc.setTextColor(context.getResources().getColor(R.color.questionColor));
                        } else {
                            if (menuItems.get(position).get(KEY_LABEL).length() >= 9) {
                                if (menuItems.get(position).get(KEY_LABEL).substring(0, 9).equalsIgnoreCase("Key Terms")) {
                                    dataHolder.img_module.setImageDrawable(context.getResources().getDrawable(R.mipmap.key_terms));
                                    dataHolder.txtchapterdesc.setTextColor(context.getResources().getColor(R.color.KeyTermsColor));
                                } else if (menuItems.get(position).get(KEY_LABEL).equalsIgnoreCase("Key Points")) {
                                    dataHolder.img_module.setImageDrawable(context.getResources().getDrawable(R.mipmap.keypoins));
                                    dataHolder.txtchapterdesc.setTextColor(context.getResources().getColor(R.color.KeyPointsColor));
                                } else {
                                    dataHolder.img_module.setImageDrawable(context.getResources().getDrawable(R.mipmap.player_icon));
                                    dataHolder.txtchapterdesc.setTextColor(context.getResources().getColor(R.color.video_color));
                                }
                            } else {
                                dataHolder.img_module.setImageDrawable(context.getResources().getDrawable(R.mipmap.player_icon));
                                dataHolder.txtchapterdesc.setTextColor(context.getResources().getColor(R.color.video_color));
                            }
                        }
                    } else if (menuItems.get(position).get(KEY_LABEL).equalsIgnoreCase("Questions and Answers")) {
                        dataHolder.img_module.setImageDrawable(context.getResources().getDrawable(R.mipmap.q_a_icon));
                        dataHolder.txtchapterdesc.setTextColor(context.getResources().getColor(R.color.qus_ans_color));
                    } else if (menuItems.get(position).get(KEY_LABEL).equalsIgnoreCase("Key Terms")) {
                        dataHolder.img_module.setImageDrawable(context.getResources().getDrawable(R.mipmap.key_terms));
                        dataHolder.txtchapterdesc.setTextColor(context.getResources().getColor(R.color.KeyTermsColor));
                    } else if (menuItems.get(position).get(KEY_LABEL).equalsIgnoreCase("Key Points")) {
                        dataHolder.img_module.setImageDrawable(context.getResources().getDrawable(R.mipmap.keypoins));
                        dataHolder.txtchapterdesc.setTextColor(context.getResources().getColor(R.color.KeyPointsColor));
                    } else {
                        // The offline default for four-to-eight-character labels gives the video
                        // look without a bookmark button.
                        dataHolder.img_module.setImageDrawable(context.getResources().getDrawable(R.mipmap.player_icon));
                        dataHolder.txtchapterdesc.setTextColor(context.getResources().getColor(R.color.video_color));
                    }
                } else {
                    dataHolder.img_module.setImageDrawable(context.getResources().getDrawable(R.mipmap.player_icon));
                    dataHolder.txtchapterdesc.setTextColor(context.getResources().getColor(R.color.video_color));
                }
            }

        }

        // Load the saved bookmarks once, when the first row is bound
        if(position == 0) {
            // Every bind of row 0, including after scrolling back to the top, creates a new
            // handler and reloads the list. Rows bound later in the same pass read the list loaded
            // here.
            databaseHandler = new DatabaseHandler(context);
            bookMarkVideoClassList = databaseHandler.getBookmarkVideo();
        }
        // Offline rows skip bookmark state entirely, so the hidden buttons from the offline branch
        // stay hidden.
        if (!AppPreference.getOffline(context))
        {
            if(bookMarkVideoClassList.size()>0) {
                for (int i = 0; i < bookMarkVideoClassList.size(); i++) {
                    // A record applies when both its user name and its video id equal the current
                    // user and this row's VIDEO_ID, ignoring case. The loop does not stop at the
                    // first hit, so when several records match, the last one decides. With no
                    // match, the visibility set during the thumbnail step stays.
                    if (bookMarkVideoClassList.get(i).getUser_name().equalsIgnoreCase(AppPreference.getUserName(context)) && bookMarkVideoClassList.get(i).getVideo_id().equalsIgnoreCase(menuItems.get(position).get(VIDEO_ID))) {
                        // An is_selected value of "1" shows the checked button; any other value
                        // shows the unchecked one.
                        if (bookMarkVideoClassList.get(i).getIs_selected().equalsIgnoreCase("1")) {
                            dataHolder.bookmark_check.setVisibility(View.VISIBLE);
                            dataHolder.bookmark_uncheck.setVisibility(View.GONE);
                        }
                        else
                        {
                            dataHolder.bookmark_uncheck.setVisibility(View.VISIBLE);
                            dataHolder.bookmark_check.setVisibility(View.GONE);
                        }
                    }
                }
            }
        }
        // The row's values are copied into finals so the listeners created below keep this row's
        // data after the shared fields are overwritten by later binds.
        final String videoid = menuItems.get(position).get(VIDEO_ID);
        final String thumbnail_url = menuItems.get(position).get(KEY_THUMBNAIL);
        final String bottom_left = menuItems.get(position).get(BOTTOM_LEFT);
        final String bottom_right = menuItems.get(position).get(BOTTOM_RIGHT);
        final String top_left = menuItems.get(position).get(TOP_LEFT);
        final String top_right = menuItems.get(position).get(TOP_RIGHT);
        final String x_coordinate = menuItems.get(position).get(X_COORDINATE);
        final String y_coordinate = menuItems.get(position).get(Y_COORDINATE);
        final String size=menuItems.get(position).get(SIZE);
        // The row's raw label is what goes into the bookmark record as its end url.
        final String end_url = menuItems.get(position).get(KEY_LABEL);
        // The base is joined with BILINGUAL or PATH. The topic_url fallback is used without it.
        String base_url ="https://www.lessons.example/files/";

        // The audio base is chosen in this order: BILINGUAL, then PATH, then topic_url, online and
        // offline alike. BILINGUAL and PATH must be non-null.
        if (!menuItems.get(position).get(BILINGUAL).equalsIgnoreCase("")) {
            audio_url="";
            // Worked example: a BILINGUAL value of "content/ch1.xml" becomes the base followed by
            // "audio_tracks/ch1/". String.replace changes every occurrence anywhere in the joined
            // text, not just the first one.
            audio_url = base_url + menuItems.get( position ).get( BILINGUAL );
            audio_url= audio_url.replace(".xml","/");
            audio_url= audio_url.replace("content","audio_tracks");
            audio_url=audio_url;
            Log.i("audio",audio_url );
        }
        else if (!menuItems.get(position).get(PATH).equalsIgnoreCase("")) {
            audio_url="";
            audio_url = base_url + menuItems.get( position ).get( PATH );
            audio_url= audio_url.replace(".xml","/");
            audio_url= audio_url.replace("content","audio_tracks");
            audio_url=audio_url;
            Log.i("audio",audio_url );
        }

        else {
            audio_url="";
            // topic_url is used as it stands, with no base in front, and it must be non-null for
            // the replace calls.
            audio_url= topic_url;
            audio_url= audio_url.replace(".xml","/");
            audio_url= audio_url.replace("content","audio_tracks");
            audio_url=audio_url;
            Log.i("audio",audio_url );
        }
        // Final copy of this row's audio address for the unchecked listener.
        final String language_url = audio_url;
        // Sets the selected flag to "0" for this video id, reloads the list and rebinds every row,
        // so this row flips to the unchecked button. The record itself stays in the database.
        dataHolder.bookmark_check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                databaseHandler.UpdateBookmarkVideo(videoid, "0");
                bookMarkVideoClassList = databaseHandler.getBookmarkVideo();
                notifyDataSetChanged();
            }
        });

        dataHolder.bookmark_uncheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The record combines this row's geometry strings, audio address, label and
                // selected flag "1" with the subject, chapter and user name read from
                // AppPreference at click time. position here is the value captured when the row
                // was bound.
                BookMarkVideoClass bookMarkVideoClass = new BookMarkVideoClass(videoid, thumbnail_url, bottom_left, bottom_right
                , top_left, top_right, x_coordinate, y_coordinate, size
                , language_url, end_url, "1", AppPreference.getSubjectname(context), AppPreference.getChapter_name(context), menuItems.get(position).get(KEY_LABEL), AppPreference.getUserName(context));
                // An insert is followed by setting this video id's flag to "1". The list is then
                // reloaded and all rows rebind, so the checked button appears.
                databaseHandler.add_Bookmark_Video(bookMarkVideoClass);
                databaseHandler.UpdateBookmarkVideo(videoid, "1");
                bookMarkVideoClassList = databaseHandler.getBookmarkVideo();
                notifyDataSetChanged();
            }
        });

        // The second description line is hidden on every bind. The loops below can only make the
        // tick visible.
        dataHolder.txtchapterdesc1.setVisibility(View.GONE);
        // A report counts when its user, board, standard, subject and chapter all match the
        // preferences. The subject is compared only up to its first comma, so "Maths,Part A"
        // compares as "Maths". A subject with no comma gives indexOf -1, and substring(0, -1)
        // throws StringIndexOutOfBoundsException.
        for(int i=0;i<saveStudentUsageReports.size();i++){
            if(AppPreference.getUserName(context).equalsIgnoreCase(saveStudentUsageReports.get(i).getUser_name())
                    && AppPreference.getBoardname(context).equalsIgnoreCase(saveStudentUsageReports.get(i).getBoard_name())
                    && AppPreference.getStandardname(context).equalsIgnoreCase(saveStudentUsageReports.get(i).getStandard_name())
                    && saveStudentUsageReports.get(i).getSubject_name().substring(0, saveStudentUsageReports.get(i).getSubject_name().indexOf(",")).equalsIgnoreCase(AppPreference.getSubject(context))
                    && saveStudentUsageReports.get(i).getChapter_name().equalsIgnoreCase(AppPreference.getChapter_name(context))){

                // This local handler shadows the bookmark handler field. The book lookup never
                // touches the field.
                DatabaseHandler databaseHandler=new DatabaseHandler(context);

                saveBookList = databaseHandler.getBook_details();
                String app_user_name=AppPreference.getUserName(context);
                String app_board_name =AppPreference.getBoardname(context);
                String app_standard_name=AppPreference.getStandardname(context);
                String app_subject_name=AppPreference.getSubject(context);
                String choose_board=AppPreference.getBook_board_name(context);
                String choose_book=AppPreference.getBook_name(context);
                String mode;
                // Reset before each lookup so a book found for an earlier report cannot carry
                // over.
                this.choose_board_name=null;
                this.choose_book_name =null;
                // mode is always "online" here, whatever AppPreference.getOffline returns. Only
                // saved books and reports recorded in online mode count toward the tick.
                mode="online";

                if(saveBookList.size() > 0){

                    // Every saved book that matches all seven fields overwrites the two names, so
                    // the last match wins. Because the stored names equal choose_board and
                    // choose_book ignoring case, a non-null result only confirms that such a saved
                    // book exists.
                    for (int k=0; k< saveBookList.size(); k++){
                        if ((saveBookList.get(k).getUser_name().equalsIgnoreCase(app_user_name)) &&
                                (saveBookList.get(k).getBoard_name().equalsIgnoreCase(app_board_name)) &&
                                (saveBookList.get(k).getStandard_name().equalsIgnoreCase(app_standard_name)) &&
                                (saveBookList.get(k).getSubject_name().equalsIgnoreCase(app_subject_name))  &&
                                (saveBookList.get(k).getChoose_board_name().equalsIgnoreCase(choose_board))  &&
                                (saveBookList.get(k).getChoose_book_name().equalsIgnoreCase(choose_book)) &&
                                (saveBookList.get(k).getMode().equalsIgnoreCase(mode))){
                            this.choose_board_name=saveBookList.get(k).getChoose_board_name();
                            this.choose_book_name =saveBookList.get(k).getChoose_book_name();


                        }}}



                // The report is tied to this row through its media name, compared with the row's
                // raw label rather than the decoded chapter_name.
                if(saveStudentUsageReports.get(i).getMedia_name().equalsIgnoreCase(menuItems.get(position).get(KEY_LABEL))){


                    // When a saved book was found, the report's book board, book name and mode
                    // must match it before the tick shows.
                    if (choose_board_name != null)
                    {
                        if(saveStudentUsageReports.get(i).getBook_board_name().equalsIgnoreCase(choose_board_name)
                                && saveStudentUsageReports.get(i).getBook_name().equalsIgnoreCase(choose_book_name)
                                && saveStudentUsageReports.get(i).getMode().equalsIgnoreCase(mode)){

                            dataHolder.rightarrow1.setVisibility(View.VISIBLE);
                            // The tick is made visible, then Picasso loads the local drawable
                            // resource into it.
                            Picasso.with(context).load(R.drawable.rightcheck_line).into(dataHolder.rightarrow1);

                        }
                    }
                    else if (saveStudentUsageReports.get(i).getBook_board_name().equalsIgnoreCase(AppPreference.getBoardname(context)) && saveStudentUsageReports.get(i).getBook_name().equalsIgnoreCase("Default")
                            && saveStudentUsageReports.get(i).getMode().equalsIgnoreCase(mode))
                    {
                        dataHolder.rightarrow1.setVisibility(View.VISIBLE);
                        Picasso.with(context).load(R.drawable.rightcheck_line).into(dataHolder.rightarrow1);
                    }

                }
            }
        }

        //For Interactive
        for(int j=0;j<saveStudentInteractiveUsageReports.size();j++){

            if(AppPreference.getUserName(context).equalsIgnoreCase(saveStudentInteractiveUsageReports.get(j).getUser_name())
                    && AppPreference.getBoardname(context).equalsIgnoreCase(saveStudentInteractiveUsageReports.get(j).getBoard_name())
                    && AppPreference.getStandardname(context).equalsIgnoreCase(saveStudentInteractiveUsageReports.get(j).getStandard_name())
                    && saveStudentInteractiveUsageReports.get(j).getSubject_name().substring(0, saveStudentInteractiveUsageReports.get(j).getSubject_name().indexOf(",")).equalsIgnoreCase(AppPreference.getSubject(context))
                    && saveStudentInteractiveUsageReports.get(j).getChapter_name().equalsIgnoreCase(AppPreference.getChapter_name(context))){

                // The book lookup reads the database again for each matching interactive report.
                // Its result depends only on the preferences, so every report in one bind sees the
                // same names.
                DatabaseHandler databaseHandler=new DatabaseHandler(context);

                saveBookList = databaseHandler.getBook_details();
                String app_user_name=AppPreference.getUserName(context);
                String app_board_name =AppPreference.getBoardname(context);
                String app_standard_name=AppPreference.getStandardname(context);
                String app_subject_name=AppPreference.getSubject(context);
                String choose_board=AppPreference.getBook_board_name(context);
                String choose_book=AppPreference.getBook_name(context);
                String mode;
                // Reset here as well, so a book found in the usage loop cannot affect this
                // interactive lookup.
                this.choose_board_name=null;
                this.choose_book_name =null;
                mode="online";

                if(saveBookList.size() > 0){

                    for (int k=0; k< saveBookList.size(); k++){
                        if ((saveBookList.get(k).getUser_name().equalsIgnoreCase(app_user_name)) &&
                                (saveBookList.get(k).getBoard_name().equalsIgnoreCase(app_board_name)) &&
                                (saveBookList.get(k).getStandard_name().equalsIgnoreCase(app_standard_name)) &&
                                (saveBookList.get(k).getSubject_name().equalsIgnoreCase(app_subject_name))  &&
                                (saveBookList.get(k).getChoose_board_name().equalsIgnoreCase(choose_board))  &&
                                (saveBookList.get(k).getChoose_book_name().equalsIgnoreCase(choose_book)) &&
                                (saveBookList.get(k).getMode().equalsIgnoreCase(mode))){
                            this.choose_board_name=saveBookList.get(k).getChoose_board_name();
                            this.choose_book_name =saveBookList.get(k).getChoose_book_name();


                        }}}



                // As in the first loop, the media name is compared with the row's raw label.
                if(saveStudentInteractiveUsageReports.get(j).getMedia_name().equalsIgnoreCase(menuItems.get(position).get(KEY_LABEL))){


                    if (choose_board_name != null)
                    {
                        // The interactive report must carry the saved book's board and name, with
                        // mode "online".
                        if(saveStudentInteractiveUsageReports.get(j).getBook_board_name().equalsIgnoreCase(choose_board_name)
                                && saveStudentInteractiveUsageReports.get(j).getBook_name().equalsIgnoreCase(choose_book_name)
                                && saveStudentInteractiveUsageReports.get(j).getMode().equalsIgnoreCase(mode)){

                            dataHolder.rightarrow1.setVisibility(View.VISIBLE);
                            Picasso.with(context).load(R.drawable.rightcheck_line).into(dataHolder.rightarrow1);

                        }
                    }
                    else if (saveStudentInteractiveUsageReports.get(j).getBook_board_name().equalsIgnoreCase(AppPreference.getBoardname(context)) && saveStudentInteractiveUsageReports.get(j).getBook_name().equalsIgnoreCase("Default")
                            && saveStudentInteractiveUsageReports.get(j).getMode().equalsIgnoreCase(mode))
                    {
                        dataHolder.rightarrow1.setVisibility(View.VISIBLE);
                        Picasso.with(context).load(R.drawable.rightcheck_line).into(dataHolder.rightarrow1);
                    }

                }

            }
        }
    }

    @Override
    public int getItemCount() {
        // One row per map.
        return menuItems.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Each position reports its own view type. onCreateViewHolder ignores the value, so every
        // row still uses the same layout. RecyclerView pools holders by view type, so a holder
        // built for one position is only rebound at that same position.
        return position;
    }

    /**
     * Looks up the row's child views once, when the holder is created. chapter_topic_list_raw must
     * contain every id used here; findViewById returns null for a missing id, and the bind then
     * fails with a NullPointerException.
     */
    class DataHolder extends RecyclerView.ViewHolder {
        TextView titleTV, txtchapterdesc;
        TextView txtchapterdesc1;
        RelativeLayout rlshape,rlshapeover;
        ImageView txtimage,rightarrow1,rl_rightarrow, vertical_line,img_module ;
        ImageView bookmark_check, bookmark_uncheck;
        CardView rl_mainlayout;
        View view1, view2;

        public DataHolder(View itemView) {
            super(itemView);
            rlshape = (RelativeLayout) itemView.findViewById(R.id.rlshape);
            rlshapeover = (RelativeLayout) itemView.findViewById(R.id.rlshapeover);
            // The field names differ from their ids: rl_rightarrow is R.id.rl_arrow and
            // rightarrow1 is R.id.check1. The completion tick is drawn into check1.
            rl_rightarrow = (ImageView) itemView.findViewById(R.id.rl_arrow);
            rightarrow1 = (ImageView) itemView.findViewById(R.id.check1);

            txtchapterdesc = (TextView) itemView.findViewById(R.id.txtchapterdesc);
            txtchapterdesc1 = (TextView) itemView.findViewById(R.id.txtchapterdesc1);
            rl_mainlayout = (CardView) itemView.findViewById(R.id.rl_mainlayout);
            txtimage = (ImageView) itemView.findViewById(R.id.txtchpname);

            view1 = (View) itemView.findViewById(R.id.view1);
            view2 = (View) itemView.findViewById(R.id.view2);
            vertical_line = (ImageView) itemView.findViewById(R.id.vertical_line);
            img_module = (ImageView) itemView.findViewById(R.id.img_module);
            // The checked and unchecked bookmark images are separate views. Binding shows at most
            // one of them, based on the saved record.
            bookmark_check=itemView.findViewById(R.id.bookmark_check);
            bookmark_uncheck=itemView.findViewById(R.id.bookmark_uncheck);

        }
    }
    /**
     * Builds a right-pointing tag outline and fills it with a palette colour as the background of
     * rlshape in the last bound holder.
     */
    private void fillshape(int position)
    {
        final Shape shape= new Shape() {
            android.graphics.Path path = new Path();
            @Override
            protected void onResize (float width, float height)
            {
                // onResize runs whenever the drawable's bounds change. The path is reset first so
                // the old outline does not stay inside the new one.
                path.reset();
                // The path starts at the origin and passes through (width - height/2, 0), (width,
                // height/2), (width - height/2, height) and (0, height). For a 200 by 60 area that
                // is (0,0), (170,0), (200,30), (170,60), (0,60), giving a point on the right side.
                path.lineTo(width-height/2, 0);
                path.lineTo(width, height/2);
                path.lineTo(width-height/2, height);
                path.lineTo(0, height);
                path.close();
            }
            @Override
            public void draw (Canvas canvas, Paint paint)
            {
                canvas.drawPath(path,paint);
            }
        };
        ShapeDrawable d = new ShapeDrawable(shape);
        // The colour cycles through the palette. With three colours, position 4 uses colours[1].
        d.getPaint().setColor(colours[position % colours.length]);

        d.getPaint().getShader();

        // The drawable is set on the last bound holder, not on a holder chosen by position.
        dataHolder.rlshape.setBackgroundDrawable(d);
    }

    /**
     * Draws the same tag outline as fillshape, in a fixed translucent grey, behind rlshapeover of
     * the last bound holder.
     */
    private void fillshape1()
    {
        final Shape shape= new Shape() {
            android.graphics.Path path = new Path();
            @Override
            protected void onResize (float width, float height)
            {
                path.reset();
                path.lineTo(width-height/2, 0);
                path.lineTo(width, height/2);
                path.lineTo(width-height/2, height);
                path.lineTo(0, height);
                path.close();
            }
            @Override
            public void draw (Canvas canvas, Paint paint)
            {
                canvas.drawPath(path,paint);
            }
        };
        ShapeDrawable d = new ShapeDrawable(shape);
        // The eight-digit form is ARGB. Alpha 0x4D is 77 out of 255, about 30 percent opacity over
        // a mid grey.
        d.getPaint().setColor(Color.parseColor("#4D8c8c8c"));

        d.getPaint().getShader();

        // The grey overlay uses the same outline as the coloured shape, so the two line up when
        // both views share the same size.
        dataHolder.rlshapeover.setBackgroundDrawable(d);
    }

}
