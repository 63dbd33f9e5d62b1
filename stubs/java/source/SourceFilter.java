package source;

import me.lake.librestreaming.filter.HardVideoFilter;

/**
 * Stand-in for the streaming library's source pass (it copies the camera's texture into the
 * pipeline; not served). No camera and no GL here, so there is nothing to copy.
 */
public class SourceFilter extends HardVideoFilter {
}
