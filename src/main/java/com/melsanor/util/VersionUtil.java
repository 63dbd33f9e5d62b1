/*
 * Maps VersionTypeHelper's version type to a level number.
 */
package com.melsanor.util;

import com.library.util.VersionTypeHelper;

public abstract class VersionUtil {


    /**
     * Types 2 to 5 give 5; 1, 6, 7 and any other value keep the default 2. For example, type 3
     * gives 5 and type 8 gives 2.
     */
    public static int getVersionLevel(){
        int resultVersion = 2;
        int versionType = VersionTypeHelper.getVersionType();
        switch (versionType){
            case 1 :
                break;
            case 2 :
                resultVersion = 5;
                break;
            case 3 :
                resultVersion = 5;
                break;
            case 4 :
                resultVersion = 5;
                break;
            case 5 :
                resultVersion = 5;
                break;
            case 6 :
                break;
            case 7 :
                break;
            default:
                break;
        }
        return resultVersion;
    }

}
