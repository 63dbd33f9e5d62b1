package com.melsanor.model;

import java.util.List;
import java.util.Map;

public class SingleImageDirectories {
    public String directoryPath;
    public ImageDirectoryInfo images;
}
