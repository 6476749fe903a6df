/*
 * Shows one image per ViewPager page. Picasso loads each string in the list and fits it to the
 * page's ImageView. The inflated page view also serves as the page's key object, so that same view
 * is later matched and removed by identity.
 */
package com.ralsaro.journeyapp.Adapters.ClarifySkillAdapter

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.viewpager.widget.PagerAdapter

import com.squareup.picasso.Picasso
import com.ralsaro.journeyapp.R

import java.util.ArrayList

class ClarifyPagerInfoPagerAdapter(private val activity: Activity, private val allItems: ArrayList<String>) : PagerAdapter() {
    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val inflater = LayoutInflater.from(activity)
        val layout =
            inflater.inflate(R.layout.item_of_clarify_info_pager, container, false)
        val pictureImageView = layout.findViewById<ImageView>(R.id.imageView)
        Picasso.get().load(allItems[position]).fit().into(pictureImageView)
        // Inflated with attachToRoot false, so the page is added here by hand before being
        // returned as its key.
        container.addView(layout)
        return layout
    }

    override fun getCount(): Int {
        return allItems.size
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        container.removeView(`object` as View)
    }

    override fun isViewFromObject(view: View, obj: Any): Boolean {
        return view === obj
    }
}
