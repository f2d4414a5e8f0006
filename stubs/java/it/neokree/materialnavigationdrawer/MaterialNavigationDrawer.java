/*
 * Stand-in for MaterialNavigationDrawer of the MaterialNavigationDrawer library: an Activity with a
 * side drawer (header, user name and e-mail, sections, bottom sections) beside a content frame
 * that shows the selected section's Fragment. The drawer opens and closes at once, with no slide.
 */
package it.neokree.materialnavigationdrawer;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import it.neokree.materialnavigationdrawer.elements.MaterialSection;

public abstract class MaterialNavigationDrawer extends Activity {
    /** Back finishes the activity from any section. */
    public static final int BACKPATTERN_BACK_ANYWHERE = 0;
    /** Back from any section but the first returns to the first one. */
    public static final int BACKPATTERN_BACK_TO_FIRST = 1;

    protected MaterialSection currentSection;

    private DrawerLayout mDrawerLayout;
    private LinearLayout mDrawer;
    private FrameLayout mContent;
    private FrameLayout mHeader;
    private ImageView mHeaderImage;
    private TextView mUsername;
    private TextView mUserEmail;
    private LinearLayout mSectionsView;
    private LinearLayout mBottomSectionsView;
    private List<MaterialSection> mSections = new ArrayList<MaterialSection>();
    private List<MaterialSection> mBottomSections = new ArrayList<MaterialSection>();
    private int mBackPattern = BACKPATTERN_BACK_ANYWHERE;
    private boolean mLearningPattern = true;

    public abstract void init(Bundle savedInstanceState);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        float density = getResources().getDisplayMetrics().density;
        int drawerWidth = (int) (280 * density);

        mContent = new FrameLayout(this);
        mContent.setId(View.generateViewId());

        mHeaderImage = new ImageView(this);
        mHeaderImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        mUsername = new TextView(this);
        mUsername.setTextColor(Color.WHITE);
        mUsername.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        mUserEmail = new TextView(this);
        mUserEmail.setTextColor(Color.WHITE);
        mUserEmail.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        LinearLayout user = new LinearLayout(this);
        user.setOrientation(LinearLayout.VERTICAL);
        user.setPadding((int) (16 * density), 0, (int) (16 * density), (int) (8 * density));
        user.addView(mUsername);
        user.addView(mUserEmail);
        mHeader = new FrameLayout(this);
        mHeader.addView(mHeaderImage, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mHeader.addView(user, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));

        mSectionsView = new LinearLayout(this);
        mSectionsView.setOrientation(LinearLayout.VERTICAL);
        mSectionsView.setPadding(0, (int) (8 * density), 0, (int) (8 * density));
        ScrollView scroll = new ScrollView(this);
        scroll.addView(mSectionsView);
        mBottomSectionsView = new LinearLayout(this);
        mBottomSectionsView.setOrientation(LinearLayout.VERTICAL);

        mDrawer = new LinearLayout(this);
        mDrawer.setOrientation(LinearLayout.VERTICAL);
        mDrawer.setBackgroundColor(Color.WHITE);
        // Taps on the drawer's empty parts must not reach the content below it.
        mDrawer.setClickable(true);
        mDrawer.addView(mHeader, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, drawerWidth * 9 / 16));
        mDrawer.addView(scroll, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        mDrawer.addView(mBottomSectionsView);

        mDrawerLayout = new DrawerLayout(this);
        mDrawerLayout.addView(mContent, new DrawerLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mDrawerLayout.addView(mDrawer, new DrawerLayout.LayoutParams(drawerWidth, ViewGroup.LayoutParams.MATCH_PARENT, GravityCompat.START));
        setContentView(mDrawerLayout);
        getActionBar().setDisplayHomeAsUpEnabled(true);

        init(savedInstanceState);

        showSection(mSections.get(0));

        // The learning pattern opens the drawer on the first start of this screen, to show it is there.
        SharedPreferences preferences = getSharedPreferences("material_navigation_drawer", MODE_PRIVATE);
        if (mLearningPattern && !preferences.getBoolean(getClass().getName(), false)) {
            mDrawerLayout.openDrawer(mDrawer, false);
            preferences.edit().putBoolean(getClass().getName(), true).apply();
        }
    }

    public MaterialSection newSection(String title, int icon, Fragment target) {
        MaterialSection section = new MaterialSection(this, title, icon, false);
        section.setTarget(target);
        return section;
    }

    public MaterialSection newSection(String title, Fragment target) {
        return newSection(title, 0, target);
    }

    public MaterialSection newSection(String title, Intent target) {
        MaterialSection section = new MaterialSection(this, title, 0, false);
        section.setTarget(target);
        return section;
    }

    public MaterialSection newSectionWithRealColor(String title, int icon, Fragment target) {
        MaterialSection section = new MaterialSection(this, title, icon, true);
        section.setTarget(target);
        return section;
    }

    public void addSection(MaterialSection section) {
        mSections.add(section);
        mSectionsView.addView(section.getView());
        listenTo(section);
    }

    public void addBottomSection(MaterialSection section) {
        mBottomSections.add(section);
        mBottomSectionsView.addView(section.getView());
        listenTo(section);
    }

    /** A tap starts an Intent section's Intent, or shows a Fragment section in the content frame. */
    private void listenTo(final MaterialSection section) {
        section.getView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (section.getTargetIntent() != null) {
                    mDrawerLayout.closeDrawer(mDrawer, false);
                    startActivity(section.getTargetIntent());
                } else {
                    showSection(section);
                }
            }
        });
    }

    /** The same steps as MainActivity's settings item; there is no current section at start. */
    private void showSection(MaterialSection section) {
        unselectedAll();
        section.select();
        changeToolbarColor(section);
        setFragment(section.getTargetFragment(), section.getTitle(),
                currentSection == null ? null : currentSection.getTargetFragment());
        afterFragmentSetted(section.getTargetFragment(), section.getTitle());
        syncSectionsState(section);
    }

    public void setDrawerHeaderImage(int background) {
        mHeaderImage.setImageResource(background);
    }

    /** The view takes the whole header, in place of the image and the user's texts. */
    public void setDrawerHeaderCustom(View view) {
        mHeader.removeAllViews();
        mHeader.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        mHeader.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    public void setUsername(String username) {
        mUsername.setText(username);
    }

    public void setUsernameTextColor(int color) {
        mUsername.setTextColor(color);
    }

    public TextView getUserName() {
        return mUsername;
    }

    public void setUserEmail(String email) {
        mUserEmail.setText(email);
    }

    public void disableLearningPattern() {
        mLearningPattern = false;
    }

    public void showLearningPattern() {
        mLearningPattern = true;
    }

    /** One of BACKPATTERN_BACK_ANYWHERE and BACKPATTERN_BACK_TO_FIRST. */
    public void setBackPattern(int backPattern) {
        mBackPattern = backPattern;
    }

    public void unselectedAll() {
        for (MaterialSection section : mSections)
            section.unSelect();
        for (MaterialSection section : mBottomSections)
            section.unSelect();
    }

    /** Sections carry no colour of their own here, so the action bar takes the theme's primary colour. */
    public void changeToolbarColor(MaterialSection section) {
        TypedValue value = new TypedValue();
        getTheme().resolveAttribute(android.R.attr.colorPrimary, value, true);
        getActionBar().setBackgroundDrawable(new ColorDrawable(value.data));
    }

    /**
     * Puts the fragment in the content frame. The frame holds one fragment, so the old one goes
     * with the replace; a fragment already shown stays as it is.
     */
    public void setFragment(Fragment fragment, String title, Fragment oldFragment) {
        getFragmentManager().beginTransaction().replace(mContent.getId(), fragment).commit();
    }

    /** Shows the title of the fragment just set and closes the drawer. */
    public void afterFragmentSetted(Fragment fragment, String title) {
        setTitle(title);
        mDrawerLayout.closeDrawer(mDrawer, false);
    }

    /** The section becomes the current one, and the only one marked in the drawer. */
    public void syncSectionsState(MaterialSection section) {
        currentSection = section;
        for (MaterialSection other : mSections)
            if (other != section)
                other.unSelect();
        for (MaterialSection other : mBottomSections)
            if (other != section)
                other.unSelect();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            if (mDrawerLayout.isDrawerOpen(mDrawer))
                mDrawerLayout.closeDrawer(mDrawer, false);
            else
                mDrawerLayout.openDrawer(mDrawer, false);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        if (mDrawerLayout.isDrawerOpen(mDrawer))
            mDrawerLayout.closeDrawer(mDrawer, false);
        else if (mBackPattern == BACKPATTERN_BACK_TO_FIRST && currentSection != mSections.get(0))
            showSection(mSections.get(0));
        else
            super.onBackPressed();
    }
}
