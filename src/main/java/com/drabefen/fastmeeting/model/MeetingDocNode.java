/*
 * Node of a document tree for display. Each node links up to its parent and down to a list of
 * children, and carries a title, an icon, string ids for itself and its parent, and flags for
 * expanded and directory. Depth, ancestor and collapsed-ancestor checks walk the parent links
 * recursively. setParent must therefore be called for those checks to see the tree, since addNode
 * only fills the child list.
 */
package com.drabefen.fastmeeting.model;

import java.util.ArrayList;
import java.util.List;

public class MeetingDocNode {
    private MeetingDocNode parent = null;
    private List<MeetingDocNode> childrens = new ArrayList<MeetingDocNode>();
    private int icon = -1;
    /**
     * Nodes start expanded, and isDir defaults to true as well.
     */
    private boolean isExplaned = true;
    private String title;
    private String parentId = null;
    private String curId = null;
    private boolean isDir = true;

    public MeetingDocNode(String title, String parentId, String curId, int icon) {
        this.title = title;
        this.parentId = parentId;
        this.icon = icon;
        this.curId = curId;
    }

    public MeetingDocNode getParent() {
        return parent;
    }

    public void setParent(MeetingDocNode parent) {
        this.parent = parent;
    }

    public List<MeetingDocNode> getChildrens() {
        return childrens;
    }

    public boolean isRoot() {
        return parent == null;
    }

    public int getIcon() {
        return icon;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    public boolean isExplaned() {
        return isExplaned;
    }

    public void setExplaned(boolean isExplaned) {
        this.isExplaned = isExplaned;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    // 添加节点
    public void addNode(MeetingDocNode node) {
        // Duplicates are rejected through contains, which uses equals; MeetingDocNode does not
        // override equals, so this compares references.
        if (!childrens.contains(node)) {
            childrens.add(node);
        }
    }

    // 移除节点
    public void removeNode(MeetingDocNode node) {
        if (childrens.contains(node)) {
            childrens.remove(node);
        }
    }

    // 移除节点
    public void removeNode(int location) {
        // Removes by index and throws IndexOutOfBoundsException when location is out of range; an
        // int argument selects this overload rather than removal by node.
        childrens.remove(location);
    }

    // 清空节点
    public void clears() {
        childrens.clear();
    }

    // 判断指定节点是否为父节点
    public boolean isParent(MeetingDocNode node) {
        if (parent == null) {
            return false;
        }
        // Checks every ancestor, not just the direct parent; a root has none, so it returns false.
        if (parent.equals(node)) {
            return true;
        }
        return parent.isParent(node);
    }

    // 取节点的深度
    public int getLevel() {
        // A root is 0, its child 1 and a grandchild 2; each call walks up to the root.
        return parent == null ? 0 : parent.getLevel() + 1;
    }

    // 判断父节点是否有折叠的
    public boolean isParentCollapsed() {
        if (parent == null) {
            return false;
        }
        // True if any ancestor is collapsed, so a node under a collapsed grandparent stays hidden
        // even when its own parent is expanded.
        if (!parent.isExplaned()) {
            return true;
        }
        return parent.isParentCollapsed();
    }

    // 是否为叶子节点
    public boolean isLeaf() {
        // Leaf means having no children, so an empty directory also counts as a leaf.
        return childrens.size() < 1;
    }

    public String getCurId() {
        return curId;
    }

    public String getParentId() {
        return parentId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public void setCurId(String curId) {
        this.curId = curId;
    }

    public boolean isDir() {
        return isDir;
    }

    public void setDir(boolean isDir) {
        this.isDir = isDir;
    }
}
