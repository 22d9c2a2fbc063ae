/*
 * A ViewPager that declares only the two-argument constructor, which is the one used when
 * inflating from XML.
 */
package com.ixveno.pdf.editor.bootpage.splash

import android.content.Context
import android.util.AttributeSet

import androidx.viewpager.widget.ViewPager

class MyViewPager : ViewPager {
    constructor(context: Context, attr: AttributeSet?) : super(context, attr) {

    }
}
