/*
 * Root view for a list of settings cells. It inflates the dialog list layout into itself and gives
 * its RecyclerView a vertical LinearLayoutManager and a SettingsAdapter that holds the
 * constructor's models. setModels later replaces the adapter's data with a new list, keeping the
 * same adapter and RecyclerView.
 */
package com.melsanor.ui

import android.content.Context
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.melsanor.support.ui.R
import com.melsanor.widget.composite.cell.CellModel

internal class ViewContainer(
    context: Context,
    models: List<CellModel>
) : FrameLayout(context) {

    private val settingsAdapter: SettingsAdapter

    init {
        LayoutInflater.from(context).inflate(R.layout.layout_text_selector_dialog, this, true)
        val recyclerView = findViewById<RecyclerView>(R.id.dialog_recyclerView)
        val layoutManager = LinearLayoutManager(context)
        recyclerView.setLayoutManager(layoutManager)
        settingsAdapter = SettingsAdapter(context)
        settingsAdapter.data = models
        recyclerView.setAdapter(settingsAdapter)
    }

    fun setModels(models: List<CellModel>) {
        settingsAdapter.data = models
    }
}
