/*
 * Opens one sound's detail. It reads the section and sound ids from the intent and wraps a
 * fragment container in a vertical drag layout. Once the section's sounds load, it adds the
 * toolbar-slide fragment for the matching sound. Drag events go into the shared DetailsViewModel.
 * The bottom window inset is stored in InsetsManager under this activity's class name, which is
 * the key the fragment's insetsId reads back.
 */
package com.obvizo.v2.core.sounds.detail.activities

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.View
import android.view.Window
import android.widget.FrameLayout
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProviders

import com.obvizo.v2.InsetsManager
import com.obvizo.v2.core.common.navbar.utils.NavbarUtils
import com.obvizo.v2.core.common.viewmodels.DetailsViewModel
import com.obvizo.v2.core.common.views.dragview.VerticalDragLayout
import com.obvizo.v2.core.data.content.DataManager
import com.obvizo.v2.core.data.models.content.GBSound
import com.obvizo.v2.core.sounds.detail.fragments.SoundPodcastDetailToolbarSlideGrenadineFragment
import com.obvizo.v2.data.Settings

/** The detail of the sound of extras "section_id" and "sound_id", under an overlaid action bar. */
class SoundDetailActivity : FragmentActivity() {

    @Suppress("DEPRECATION")
    override fun onCreate(savedInstanceState: Bundle?) {
        // The overlay feature has to be requested before super.onCreate and before any content is
        // set, or the window rejects it.
        window.requestFeature(Window.FEATURE_ACTION_BAR_OVERLAY)
        super.onCreate(savedInstanceState)
        // A missing section id throws here, while a missing sound id stays null.
        val sectionId = intent.getStringExtra("section_id")!!
        val soundId = intent.getStringExtra("sound_id")
        if (NavbarUtils.isNavbarBackgroundTransparent(sectionId)) actionBar?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        val container = FrameLayout(this).apply { id = View.generateViewId() }
        val dragLayout = VerticalDragLayout(this).apply { addView(container) }
        setContentView(dragLayout)
        val viewModel = ViewModelProviders.of(this).get(DetailsViewModel::class.java)
        dragLayout.mDragListener = { viewModel.dragType.value = it }
        // The listener returns the insets unchanged, so the drag layout's children still receive
        // them.
        dragLayout.setOnApplyWindowInsetsListener { _, insets ->
            InsetsManager.setInsetValue(javaClass.name, insets.systemWindowInsetBottom)
            insets
        }

        // The sound id must be in the loaded section: with no match, indexOfFirst gives -1 and
        // sounds[index] throws.
        DataManager.instance().loadSection(sectionId, ::GBSound) { sounds ->
            val index = sounds.indexOfFirst { it.id == soundId }
            val textSize = Settings.getGbsettingsSectionsTextfont(sectionId).size
            supportFragmentManager.beginTransaction()
                .add(container.id, SoundPodcastDetailToolbarSlideGrenadineFragment.newInstance(sectionId, sounds[index], textSize, 0, index))
                .commit()
        }
    }
}
