/*
 * Orders ContentModel items by activation date, parsed with the pattern yyyy-MM-dd HH:mm:ss. The
 * order is ascending unless isReverse is set. Dates that fail to parse are printed and then placed
 * before valid ones, or after them when reversed.
 */
package com.ralsaro.journeyapp.Coparators;

import com.ralsaro.journeyapp.Models.ResultModels.Content.ContentModel;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Comparator;
import java.util.Date;

public class ContentModelActivationDateComparator implements Comparator<ContentModel> {
    public boolean isReverse = false;
    @Override
    public int compare(ContentModel first, ContentModel second) {
        Date date1 = null;
        Date date2 = null;
        // A new formatter is built on each call, so no parsing state is shared between calls.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            date1 = sdf.parse(first.getActivation_date());
        } catch (ParseException e) {
            e.printStackTrace();
        }
        try {
            date2 = sdf.parse(second.getActivation_date());
        } catch (ParseException e) {
            e.printStackTrace();
        }
        if (date1 == null || date2 == null) {
            // Unparseable dates sort as oldest.
            int result = date1 == null ? (date2 == null ? 0 : -1) : 1;
            return isReverse ? -result : result;
        }
        if (isReverse) {
            return date2.compareTo(date1);
        }
        return date1.compareTo(date2);
    }
}
