/*
 * Keeps one shared list of PuzzleDocuments, created on first use and built from photo paths, plus
 * a reference to the document being edited.
 */
package com.android.lzd.puzzle.service.puzzle;

import java.util.ArrayList;
import java.util.List;

public class PuzzleManager {

    private static PuzzleManager instance;

    public static PuzzleManager getInstance() {
        if (instance == null) {
            instance = new PuzzleManager();
        }
        return instance;
    }

    private List<PuzzleDocument> documents = new ArrayList<>();

    private PuzzleDocument currentDocument;

    private PuzzleManager() {
        super();
    }

    public List<PuzzleDocument> getDocuments() {
        return documents;
    }

    /**
     * 根据参数加载拼图文档
     */
    public void loadDocuments(List<String> photos, LoadCallback callback) {
        // A null or empty list throws before anything is cleared, so the previous documents
        // survive a bad call.
        if (photos == null || photos.size() == 0) {
            throw new IllegalArgumentException("参数异常");
        }
        documents.clear();
        // One document per path, in order; duplicate paths give separate documents, and no bitmaps
        // are decoded here.
        for (String path : photos) {
            PuzzleDocument doc = new PuzzleDocument(path);
            documents.add(doc);
        }
        // The callback runs synchronously and receives the manager's own list.
        callback.onDocumentsLoaded(documents);
    }

    public PuzzleDocument getCurrentDocument() {
        return currentDocument;
    }

    public void setCurrentDocument(PuzzleDocument currentDocument) {
        this.currentDocument = currentDocument;
    }


    public interface LoadCallback {
        void onDocumentsLoaded(List<PuzzleDocument> documents);
    }

}
