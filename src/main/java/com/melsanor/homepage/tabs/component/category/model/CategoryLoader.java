/*
 * Fetches the category list and, as a side effect of the returned stream, keeps the latest page's
 * items in the categories field.
 */
package com.melsanor.homepage.tabs.component.category.model;

import app.rx.AndroidSchedulers;

import com.melsanor.widget.recycle.model.PageResult;

import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.List;

import io.reactivex.rxjava3.core.Observable;

public class CategoryLoader {

    public List<Category> categories;

    public Observable<PageResult<Category>> loadCategories() {
        // The request runs on the io scheduler and results arrive on the main thread, so
        // storeResult, mapped after observeOn, writes categories on the main thread. Nothing is
        // fetched until the caller subscribes, and categories keeps its previous value until a
        // result arrives; each subscription fetches again and overwrites it.
        return Category
                .getCategory()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(this::storeResult);
    }

    public final PageResult<Category> storeResult(PageResult<Category> pageResult) {
        // Keeps the list and passes the page on unchanged, so subscribers still receive the whole
        // PageResult.
        categories = pageResult.getList();

        return pageResult;
    }
}
