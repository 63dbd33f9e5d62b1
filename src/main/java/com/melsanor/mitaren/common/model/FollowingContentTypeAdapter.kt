/*
 * Reads and writes FollowingContent values with Gson, choosing the concrete class to build from
 * the numeric obj_type field of each JSON object.
 */
package com.melsanor.mitaren.common.model

import androidx.annotation.Keep

import app.board.model.BoardObjectInfo

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer

import app.assignment.ContentItem

import feedmodel.FeedData

import java.lang.reflect.Type

/**
 * Keep stops code shrinking from removing or renaming the adapter.
 */
@Keep
class FollowingContentTypeAdapter : JsonSerializer<FollowingContent>, JsonDeserializer<FollowingContent> {
    override fun deserialize(
        json: JsonElement,
        typeOfT: Type?,
        context: JsonDeserializationContext
    ): FollowingContent? {
        // Non-object JSON, including JSON null, gives null rather than an error.
        if (!json.isJsonObject) {
            return null
        }

        // parse type
        val jsonObject = json.asJsonObject
        val jsonElement = jsonObject["obj_type"]
        // obj_type is read as a string and parsed, so both "3" and 3 work; a missing field gives
        // null and hits the unsupported branch, and non-numeric text throws NumberFormatException.
        val contentType: Int? = jsonElement?.asString?.toInt()

        // deserialize
        val clazz = when (contentType) {
            1 -> FeedData::class.java
            3, 4 -> ContentItem::class.java
            2 -> BoardObjectInfo::class.java
            else -> throw Exception("not supported")
        }

        return context.deserialize(json, clazz)
    }
    override fun serialize(src: FollowingContent, typeOfSrc: Type?, context: JsonSerializationContext): JsonElement {
        // Uses the runtime class, so the subtype's own fields are written; for example, a FeedData
        // is written with its FeedData fields.
        return context.serialize(src, src.javaClass)
    }
}
