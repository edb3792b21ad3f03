// Stand-in for GalleryFinal (cn.finalteam.galleryfinal.FunctionConfig): options of one picker opening. The
// plain picker here has no options to set.
package cn.finalteam.galleryfinal;

public class FunctionConfig {

    public static class Builder {
        public FunctionConfig build() {
            return new FunctionConfig();
        }
    }
}
