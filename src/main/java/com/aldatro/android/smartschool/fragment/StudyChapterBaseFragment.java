/*
 * Acts as a holder that places a StudyChapterFragment into R.id.container and passes it the
 * service_pathurl argument. On first creation it builds a new child. After recreation it finds the
 * child the activity's fragment manager already restored and gives it the argument again. The
 * count argument is read and stored.
 */
package com.aldatro.android.smartschool.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.aldatro.android.smartschool.R;

public class StudyChapterBaseFragment extends Fragment {
    int count;
    String service_pathurl;
    StudyChapterFragment studyChapterFragment;
    private Context context;

    public StudyChapterBaseFragment() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.subjectstudycoontainerbaseactivity, container, false);
        Bundle bundle = getArguments();
        if (bundle != null) {
            service_pathurl = bundle.getString("service_pathurl");
            count = bundle.getInt("count");
        }
        // A null savedInstanceState means first creation. Only then is a child created, so a
        // restored one is not replaced and its state is kept.
        if (savedInstanceState == null) {
            initScreen();
        } else {
            // The child is found as the fragment currently placed in R.id.container.
            Fragment restored = getActivity().getSupportFragmentManager().findFragmentById(R.id.container);
            // If the container holds some other fragment, studyChapterFragment stays null and no
            // argument is set.
            if (restored instanceof StudyChapterFragment) {
                studyChapterFragment = (StudyChapterFragment) restored;
                Bundle bundle1 = new Bundle();
                bundle1.putString("service_pathurl", service_pathurl);
                studyChapterFragment.setArguments(bundle1);
            }
        }
        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    private void initScreen() {
        studyChapterFragment = new StudyChapterFragment();
        // The activity's manager, not the child manager, performs the replace, so R.id.container
        // is resolved in the activity's view hierarchy.
        FragmentManager fragmentmanager = getActivity().getSupportFragmentManager();
        Bundle bundle1 = new Bundle();
        bundle1.putString("service_pathurl", service_pathurl);
        studyChapterFragment.setArguments(bundle1);
        fragmentmanager.beginTransaction().setCustomAnimations(R.anim.enter, R.anim.exit).replace(R.id.container, studyChapterFragment).commit();
    }
}
