/*
 * Refreshes home-screen widgets after items or labels change, doing the work on a coroutine so
 * callers return at once. Each entry point seeds a set of label ids. It then walks from the items
 * to their static labels and to the dynamic labels of the item type, and finally refreshes a label
 * widget for every id gathered. The one HashSet is shared through all nested calls, so each label
 * is handled at most once even when labels lead back to each other. livelli is passed down
 * unchanged.
 */
package com.talbeTro.lite.appwidget

import android.content.Context
import android.preference.PreferenceManager

import com.talbeTro.lite.FolderOrganizerApplication
import com.talbeTro.lite.ItemTypeConstants
import com.talbeTro.lite.appwidget.item.ItemWidgetProvider
import com.talbeTro.lite.appwidget.label.LabelWidgetProvider
import com.talbeTro.lite.db.DatabaseHelperBasic

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

object WidgetUpdater {
    @JvmField
    var TAG: String = WidgetUpdater::class.java.getSimpleName()

    //update the widget for assigned labels using the single cell widget
    @JvmStatic
    fun updteAppWidgetOfItem(context: Context, itemIds: Array<Long>, itemType: Short, iconChanged: Boolean) {
        // GlobalScope.launch with no dispatcher runs the block on Dispatchers.Default, so the
        // caller neither waits for it nor sees its errors.
        GlobalScope.launch{

            val updatedLabels : HashSet<Long> = HashSet()
            val db = FolderOrganizerApplication.dbHelper

            //items of type LABEL are labels themselves: mark them as already updated
            if (itemType == ItemTypeConstants.LABEL){
                for (id in itemIds) {
                    updatedLabels.add(id)
                }
            }
            updteAppWidgetOfItem(context, db, itemIds, itemType, iconChanged, updatedLabels, 0)
            // This runs after the walk, so every label gathered on the way, including any seeded
            // label ids, gets its widget refreshed once.
            updateLabels(context, db, updatedLabels)
        }
    }

    //update the label widget if exists
    //updatedLabels contains all the labels already updated
    suspend fun updateLabels(context: Context, dbHelper: DatabaseHelperBasic, updatedLabels: HashSet<Long>){
        for (labelId in updatedLabels) {
            // Each id gets two refreshes: one through LabelWidgetProvider with the label loaded
            // from dbHelper, then one through WidgetUtils by id.
            LabelWidgetProvider.updateLabelAppWidget(context, dbHelper.loadDynamicLabel(labelId))
            WidgetUtils.updateAppWidget(context, labelId)
        }
    }

    //update labels registered with the item
    private suspend fun updteAppWidgetOfItem(context: Context,
            dbHelper: DatabaseHelperBasic, itemIds: Array<Long>, type: Short,
            resetIcon: Boolean, updatedLabels: HashSet<Long>, livelli: Int){

        // For example, itemIds [3, 7] handles item widgets and static labels for 3, then for 7,
        // and only then the dynamic labels of the type, once for the whole batch.
        for (itemId in itemIds) {
            updateSingleCellWidgets(context, dbHelper, type, itemId)
            //update static label of the item
            updateStaticAppWidgetOfType(context, dbHelper, itemId, type,
                updatedLabels, resetIcon, livelli)
        }
        // Dynamic labels are looked up by item type alone, so this runs once after the loop rather
        // than once per item.
        updateDynamicAppWidgetOfType(context, dbHelper, type, updatedLabels, resetIcon, livelli)
    }

    private suspend fun updateSingleCellWidgets(context: Context, dbHelper: DatabaseHelperBasic, type: Short, id: Long){
        //update single cell docker widgets
        if (type != ItemTypeConstants.LABEL){
            val prefs = PreferenceManager.getDefaultSharedPreferences(context)
            ItemWidgetProvider.updateAppWidget(context, dbHelper, type, id, prefs)
        }
    }

    suspend fun updateAppWidget(context: Context, labelId: Long){
        val db = FolderOrganizerApplication.dbHelper
        val updatedLabels = HashSet<Long>()

        // Seeding the set keeps the walk from handling this label again if a linked label leads
        // back to it, and makes updateLabels refresh it.
        updatedLabels.add(labelId)
        updateAppWidget(context, db, labelId, updatedLabels, true, 0)
        updateLabels(context, db, updatedLabels)
    }

    //when updateMultiIconLabels is set, update the labels linked to labelId recursively
    suspend fun updateAppWidget(context: Context, dbHelper: DatabaseHelperBasic,
            labelId: Long, updatedLabels: HashSet<Long>, updateMultiIconLabels: Boolean, livelli: Int) {

        // With false nothing happens here, but the caller has already added the id to
        // updatedLabels, so updateLabels still refreshes its widget.
        if (updateMultiIconLabels) {
            // resetIcon is fixed to true, so labels reached from this label go through
            // updateLabelMultiIcon.
            updteAppWidgetOfItem(context, dbHelper, arrayOf(labelId), ItemTypeConstants.LABEL,
                true, updatedLabels, livelli)
        }
    }

    private suspend fun updateStaticAppWidgetOfType(context: Context, dbHelper: DatabaseHelperBasic,
            itemId: Long, itemType: Short, updatedLabels: HashSet<Long>, resetIcon: Boolean, livelli : Int){
        //update static associated label
        val labels = dbHelper.getItemLabels(itemId, itemType)

        for (labelId in labels) {
            // add returns false for an id already in the set, which skips duplicates and stops
            // cycles between labels; the id stays in the set for updateLabels.
            if (updatedLabels.add(labelId)){
                if(resetIcon) {
                    dbHelper.updateLabelMultiIcon(labelId, updatedLabels, livelli)
                } else {
                    updateAppWidget(context, dbHelper, labelId, updatedLabels, resetIcon, livelli)
                }
            }
        }
    }

    private suspend fun updateDynamicAppWidgetOfType(
        context: Context,
        dbHelper: DatabaseHelperBasic,
        type: Short,
        updatedLabels: HashSet<Long>,
        resetIcon: Boolean,
        livelli: Int){
        val labels = dbHelper.getItemDynamicLabels(type)

        for (labelId in labels) {
            // Same rule as for static labels: only ids new to the set are handled, and resetIcon
            // picks the branch.
            if (updatedLabels.add(labelId)){
                if(resetIcon) {
                    dbHelper.updateLabelMultiIcon(labelId, updatedLabels, livelli)
                } else {
                    updateAppWidget(context, dbHelper, labelId, updatedLabels, resetIcon, livelli)
                }
            }
        }
    }
}
