/*
 * Builds the list of menu groups for the channel menu. Each MenuGroup carries a title and a list
 * of entry strings, and the constructor fills them from StringPool values,
 * ChannelList.categoryNames and FeatureFlags.extraNames before appending them in display order.
 * updateEntries keeps one shared instance in the static field, creates it on first use, and
 * rewrites only the entries of the group at index 0 from the caller's list. The category and
 * extra-name groups are read only at construction time, so they reflect those lists as they stood
 * when the shared instance was first built.
 */
package app.channelmenu;

import app.text.TextBuilder;
import app.channel.ChannelList;
import app.common.FeatureFlags;

import com.player.diyp2020.DanyProxy;

import java.util.ArrayList;
import java.util.List;

import obfuse3.obfuse.StringPool;

/**
 * 菜单选项
 */
public class MenuGroupList extends ArrayList<MenuGroup> {

    /**
     * Shared instance, created lazily by updateEntries and never rebuilt there, so later changes
     * to the category or extra-name lists do not reach it.
     */
    public static MenuGroupList instance;

    /**
     * 构造函数，初始化菜单组并将其添加到列表中
     */
    public MenuGroupList() {
        // Starts with a title and no entries; updateEntries fills its entries later and relies on
        // it being added first, at index 0.
        final MenuGroup group0 = new MenuGroup();
        group0.title = StringPool.fZNFUSlXy();

        final MenuGroup group1 = new MenuGroup();
        group1.title = StringPool.e();//外层大组标题
        //组内选项
        group1.entries.add(StringPool.bYBZArdU());
        group1.entries.add(StringPool.NwCMutwXe());
        group1.entries.add(StringPool.CJgWi());
        group1.entries.add(StringPool.JLaQBO());

        final MenuGroup group2 = new MenuGroup();
        group2.title = StringPool.luN();

        group2.entries.add(StringPool.XnKqUWR());
        group2.entries.add(StringPool.WukNsi());
        group2.entries.add(StringPool.oUCyaqTr());
        group2.entries.add(StringPool.x());
        group2.entries.add(StringPool.rmZxUon());

        final MenuGroup group3 = new MenuGroup();
        group3.title = StringPool.tarpNn();

        group3.entries.add(StringPool.uw());
        group3.entries.add(StringPool.bgvewO());
        group3.entries.add(StringPool.FlgukIhdE());
        group3.entries.add(StringPool.uI());
        group3.entries.add(StringPool.CHl());
        group3.entries.add(StringPool.xvRkSR());

        final MenuGroup group5 = new MenuGroup();
        group5.title = StringPool.NLYKPe();
        //根据获取节目单解析后的分组标题--设置选择
        for (int i = 0; i < ChannelList.categoryNames.size(); i++) {
            group5.entries.add(ChannelList.categoryNames.get(i));
        }

        final MenuGroup group6 = new MenuGroup();
        group6.title = StringPool.Vk();
        group6.entries.add(StringPool.Bdc());
        group6.entries.add(StringPool.Mpug());
        group6.entries.add(StringPool.xd());
        group6.entries.add(StringPool.XKZwF());
        group6.entries.add(StringPool.FiDFAwdbD());
        StringPool.phem();
        group6.entries.add(StringPool.r());

        final MenuGroup group7 = new MenuGroup();
        group7.title = StringPool.COdg();

        group7.entries.add(StringPool.fmRo());
        group7.entries.add(StringPool.nJIIumYG());
        group7.entries.add(StringPool.MBQdh());

        final MenuGroup group8 = new MenuGroup();
        group8.title = StringPool.le();
        group8.entries.add(StringPool.NHikJEa());
        group8.entries.add(StringPool.CghmJzA());
        group8.entries.add(StringPool.jJQZ());
        group8.entries.add(StringPool.NmyJWa());
        group8.entries.add(StringPool.BQCnOd());
        group8.entries.add(StringPool.QTOqdozez());

        final MenuGroup group9 = new MenuGroup();
        group9.title = StringPool.jFfTfmvLd();
        group9.entries.add(StringPool.puoLRY());
        group9.entries.add(StringPool.TtvdpNQQ());
        group9.entries.add(StringPool.gXwjb());
        group9.entries.add(StringPool.Ahbirve());
        group9.entries.add(StringPool.UBBtGjdD());
        group9.entries.add(StringPool.ofoVbZmhY());
        group9.entries.add(StringPool.AF());
        group9.entries.add(StringPool.OoJssRW());
        group9.entries.add(StringPool.eI());
        group9.entries.add(StringPool.hqZ());

        final MenuGroup group10 = new MenuGroup();
        group10.title = StringPool.yPCv();
        group10.entries.add(StringPool.FsDgm());
        group10.entries.add(StringPool.nZrLm());
        group10.entries.add(StringPool.fed());
        group10.entries.add(StringPool.ucSx());
        group10.entries.add(StringPool.AVvO());
        group10.entries.add(StringPool.Sh());
        group10.entries.add(StringPool.qMth());
        group10.entries.add(StringPool.fAlSSbhf());
        group10.entries.add(StringPool.iwRgU());
        group10.entries.add(StringPool.vjswtwtK());


        // The add order fixes each group's index. The first four groups are always at 0 to 3. The
        // category group and the extra-names group follow only when their source lists are
        // non-empty, so the later groups shift by zero, one or two places.
        add(group0);
        add(group1);
        add(group2);
        add(group3);
        if(ChannelList.categoryNames.size() > 0 ) add(group5);
        // Built only when extra names exist; addAll takes the list's contents as they are at this
        // moment.
        if(FeatureFlags.extraNames.size() > 0) {
            final MenuGroup group4 = new MenuGroup();
            group4.title = StringPool.Eu();
            group4.entries.addAll(FeatureFlags.extraNames);
            add(group4);
        }
        add(group6);
        add(group8);
        add(group9);
        add(group10);

        // Called after every group is added, so DanyProxy.onMenuCreate receives the finished list.
        DanyProxy.onMenuCreate(this);
    }

    /**
     * 根据传入的列表更新菜单组的条目内容
     * @param list 包含新条目内容的列表
     * @return 更新后的菜单组列表实例
     */
    public static MenuGroupList updateEntries(List<String> list) {
        // On the first call this creates the shared list; index 0 then always exists, because the
        // constructor adds its first group unconditionally.
        if(instance == null) instance = new MenuGroupList();
        // Clearing first ensures entries from an earlier call never remain; an empty input list
        // leaves group 0 with no entries.
        instance.get(0).entries.clear();
        for (int i = 0; i < list.size(); i++) {
            // An empty string gets a generated label: the StringPool prefix plus its 1-based
            // position, so an empty third item becomes the prefix followed by 3.
            instance.get(0).entries.add(
                    list.get(i).isEmpty() ? TextBuilder.newBuilder(StringPool.J()).append(i + 1).toString() : list.get(i));
        }
        return instance;
    }
}
