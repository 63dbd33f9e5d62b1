/*
 * Builds an upload object for a local file, with a fixed teacher id prefix and a media type chosen
 * from an integer type code.
 */
package com.melsanor.business.source.upload;

import com.melsanor.support.upload.util.bucket.UploadObj;

public class FileTypeUploadObj extends UploadObj {

    /**
     * Same as the four-argument constructor, with no display file name.
     */
    public FileTypeUploadObj(int type, String file_path, String id) {
        this(type, file_path, id, null);
    }

    public FileTypeUploadObj(int type, String file_path, String id, String display_file_name) {
        this.file_path = file_path;
        this.display_file_name = display_file_name;
        this.id_prefix = "teacher";
        this.id = id;
        // Maps the upload type to the media type sent with the upload
        switch (type) {
            case 1:
                media_type = "imageweike";
                break;
            case 2:
                media_type = "audio";
                break;
            case 3:
                media_type = "videoweike";
                break;
            case 5:
                media_type = "docweike";
                break;
            case 6:
                media_type = "picweike";
                break;
            case 7:
                media_type = "image";
                break;
            case 8:
                media_type = "graffiti";
                break;
            case 9:
                media_type = "ailogfile";
                break;
        }
    }
}
