/*
 * Immutable pair of a chapter's display name and the url of its content file, built from one
 * chapter row.
 */
package noone.store.python.bean;

//一个章节：名称和内容文件
public class ChapterItem {

    private String name;
    private String url;

    public ChapterItem(String name, String url) {
        this.name = name;
        this.url = url;
    }

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }
}
