/*
 * Builds a fixed first page of addon entries in memory, so the list can show content without any
 * outside call. init creates a new PaginatedResponse, sets its total and current_page, gives it a
 * new data list, then appends seventeen ListItem.Addon objects in a fixed order. Each entry is
 * built the same way: a new Addon gets an id, a title and a description, and is then added to
 * data. No static state is kept, so every call returns a separate response with its own list and
 * addon objects.
 */
package com.belvarel.maps.Helpers;

import com.belvarel.maps.Models.ListItem;
import com.belvarel.maps.Models.PaginatedResponse;

import java.util.ArrayList;

/**
 * Holds no fields or instances; the one static method is the whole interface.
 */
public class InitialContent {
    /**
     * Takes no input and cannot fail on data. The result is built fresh on every call, so a caller
     * may sort, trim or append to the returned data without changing what the next call returns.
     */
    public static PaginatedResponse<ListItem.Addon> init() {

        // built-in response
        PaginatedResponse<ListItem.Addon> paginated_response = new PaginatedResponse<>();

        // a fixed first page of addons
        paginated_response.total = 17;
        // total is set by hand to 17, and exactly seventeen entries (addon0 through addon16) are
        // added below, so data.size() equals total. If an entry is added or removed, this number
        // must be changed to match.
        paginated_response.current_page = 0;
        // data gets a new empty list before any add. This ensures the entries go into a list that
        // belongs to this response alone, whatever value the field held when the response was
        // created.
        paginated_response.data = new ArrayList<>();

        // The list keeps insertion order, not id order. This first entry has id 1362, and the next
        // one has id 173.
        ListItem.Addon addon0 = new ListItem.Addon();
        addon0.id = 1362;
        // Titles and descriptions are stored exactly as written, including bracketed tags and
        // trailing text, with no trimming or escaping.
        addon0.title = "King of the Ladder 2 [Adventure] [Survival] Map For Minecraft PE 0.12.1";
        addon0.description = "King of the Ladder 2 [Adventure] [Survival] Map is the second in a series map map King of the Ladder has been introduced previously.In this map you and the other players will have to compete with each other to reach the top of a pole in the middle of the map. Each player will have a place to work and prepare before the game, after a period of preparation, a bell was sounded from the referee and your task is to quickly run to the post in Between maps climb on top of it as quickly as possible.At the same time you also have to prevent their enemy, not for them to climb out of it before because nobody will first climb was the winner. You are permitted to use weapons and tactics to pull the opponent down, depending on the level and your ability. Screenshots:  King-of-the-Ladder-2King-of-the-Ladder-2King-of-the-Ladder-2Author:  mapmaker01 Download:";
        // add appends at the end, so this entry ends up at index 0 of data.
        paginated_response.data.add(addon0);

        ListItem.Addon addon1 = new ListItem.Addon();
        // The ids are not contiguous: 173, 174 and 175 sit at indexes 1, 2 and 16. Code that finds
        // an entry must look up its id, not compute a position from it.
        addon1.id = 173;
        addon1.title = "The Mystic Manision Maps";
        addon1.description = "On this map you better for immersion in the atmosphere is necessary to play at night or in the evening.Here you are waiting for adventure and sea battles.You start somewhere in the swamp at night,you should find a way home.Mostly you will fight for any items to facilitate survival here.";
        // Only id, title and description are set on each Addon. Any other field keeps whatever
        // default Addon itself gives.
        paginated_response.data.add(addon1);

        ListItem.Addon addon2 = new ListItem.Addon();
        addon2.id = 174;
        addon2.title = "Redsone PVP";
        addon2.description = "On this map you can organize mass pvp with friends. According to the rules of the card you must be at least 3-4 persons in each team. We need to start the pvp without any armor.The main goal is to climb the tower at any cost and grab all the loot in the chests. Which team took possession of the tower, then consider you win.You can also place chests on different parts of the map,with slightly worse loot than the tower to people who don't have salutari Central tower, can do anything to fight back, and they had a chance to win.";
        // Ends up at index 2, which shows that the index in data is always one less than the
        // number in the variable name.
        paginated_response.data.add(addon2);

        ListItem.Addon addon3 = new ListItem.Addon();
        // Ids 286 here and 285 at addon10 are neighbours in value but not in position.
        addon3.id = 286;
        addon3.title = "Map Maze Runner 2 [Mini-game]";
        addon3.description = "The map Maze Runner 2 you will find amazing survival and mini-games based on the movie the maze Runner . Missions are broken down into several stages. The first stage is to survive four days in a small world, surrounded by four big walls. Use these days to prepare for the big maze. Rules Set the game difficulty to peaceful, until 4 days Set draw distance to minimum (otherwise the timer will not work!) Don't break the walls/don't climb walls You are allowed to put the blocks to destroy and kill monsters and mobs How to play? The first four days will be held in a small area, which is surrounded by four large walls. Here you will need to do everything possible to survive. There are a lot of cows and crops for cooking, your survival will not be too difficult. Play on any difficulty for the first 4 days, but I advise you to use the peaceful mode.On one of the four walls will be a huge timer that will display the time remaining before you will need to enter the labyrinth.After four days, the gates of the labyrinth would be opened. After you leave the starting area, it will be destroyed. Now it's time to set the game difficulty to the max. In the maze there are several spawners monsters, traps, and parkour that you will need to go through to survive, and we hope you can pass this scary maze...insert the card Maze Runner 2: Download the archive with the map Folder from the archive to unpack in /games/com.mojang/MinecraftWorlds/ Card is installed, enjoy the game!";
        // Each add must follow its own setters; the object is added by reference, so a later
        // change to addon3 would also show up in data.
        paginated_response.data.add(addon3);

        ListItem.Addon addon4 = new ListItem.Addon();
        addon4.id = 531;
        addon4.title = "The map with the bus for Minecraft PE";
        addon4.description = "This map is a huge American bus, which is very realistic and beautiful. All the proportions are met or missed any detail that will give you time to complete the study of this bus.";
        paginated_response.data.add(addon4);

        ListItem.Addon addon5 = new ListItem.Addon();
        addon5.id = 1602;
        // The apostrophe in this title is a typographic character, not a plain ASCII quote. The
        // text only comes out as written if the source file's encoding is read correctly when
        // compiling.
        addon5.title = "Gaturro’s Room [Creation] Map For Minecraft PE 0.12.1";
        addon5.description = "Gaturro’s Room [Creation] Map is a practical room, where you can experience what is best in Minecraft so far. See it bigger than normal room a bit, but there is a room devoted to the Royal family, there is a lot of money.The first time you look at it you will probably thought it was a room for small children but the truth completely contradictory. This is the room of a lady’s beautiful and glamorous, this girl has a doll collectibles and hobby accessories. Look at her beautiful, had an incredible appeal, the boys in the village are dead. Many people commented that when you play this map you like a mouse back thủi in a large room has a size of humans. Screenshots:  Gaturro’s RoomGaturro’s RoomGaturro’s RoomAuthor: mapmaker02 Download:";
        paginated_response.data.add(addon5);

        ListItem.Addon addon6 = new ListItem.Addon();
        addon6.id = 1516;
        addon6.title = "Lothrien City [Creation] Map For Minecraft PE 0.12.1";
        addon6.description = "Lothrien City is a city, inspired from a medieval building, an old world rather pkai a modern world. A relatively small city, but it feels very crowded and bustling with markets, harbor and some shopping.Your task is to negotiate with the village chief gives you a place to build their own a small shop, you can build it discretion not necessarily ancient construction style, but I think you should respect the architecture here. Screenshots:  Lothrien-CityLothrien-CityLothrien-CityLothrien-CityAuthor: mapmaker03 Download:";
        // Index 6 in data; the entries before it were added in the order 1362, 173, 174, 286, 531,
        // 1602.
        paginated_response.data.add(addon6);

        ListItem.Addon addon7 = new ListItem.Addon();
        addon7.id = 1580;
        addon7.title = "Bearded Steve Holding A House [Creation] Map For Minecraft PE 0.12.1";
        addon7.description = "Bearded Steve Holding A House is a wonderful sculpture art, looking at it very special, a House is built on a tree-shaped person are carry it, his bike up a cliff looked very type. It is a House composed of 2, each time with two floors, next to a couple of ancient trees, a swing for the kids to play. All houses are made of wood look very simple. Screenshots:  Bearded Steve Holding A HouseBearded Steve Holding A HouseAuthor: mapmaker04 Download:";
        paginated_response.data.add(addon7);

        ListItem.Addon addon8 = new ListItem.Addon();
        // Ids 1495 and 1503 come one after the other here, but 1503 is not the highest id; 1602 at
        // index 5 is.
        addon8.id = 1495;
        addon8.title = "Floor After Floor [Puzzle] [Parkour] Map For Minecraft PE 0.12.1";
        addon8.description = "Floor After Floor [Puzzle] [Parkour] Map will be 14 challenges for you, every challenge is a floor and 14th floor is the top floor and is also the most difficult challenges.You will have to pass the quizzes or parkour, depending on the content of each level, one and the first level is quite easy, but the next level is the real challenge. You have to concentrate and use all the ability to think, his creation to pass each level. Only last floor (as well as level 14) will be the most difficult, a lot of players did not complete this map because of insurmountable that extent. How about you? Are you ready for the challenges yet? If ready, then this map is for you. Rules You are only allowed to break and place blocks which you have found in the map Play on survival mode Keep all items found in chests Only use hints if you are stuck Only burn wool Screenshots:  Floor-After-FloorFloor-After-FloorFloor-After-FloorFloor-After-FloorAuthor: mapmaker05 Download:";
        paginated_response.data.add(addon8);

        ListItem.Addon addon9 = new ListItem.Addon();
        addon9.id = 1503;
        addon9.title = "Mob Coaster [Roller Coaster] Map For Minecraft PE 0.12.1";
        addon9.description = "Mob Coaster [Roller Coaster] Map is an interesting map with the unsolved mysteries like. Your job is to explore the mystery, it is not too complex, with a bit of horror in this map, if you have any heart problems, then I advise you not to download This map. If you do not have a spirit of steel, perhaps to be able to complete this map is very difficult. These monsters can appear in anywhere they want and they often appear very suddenly, that makes your trip enjoyable. Screenshots:  Mob-CoasterMob-CoasterMob-CoasterAuthor: mapmaker06 Download:";
        paginated_response.data.add(addon9);

        ListItem.Addon addon10 = new ListItem.Addon();
        addon10.id = 285;
        addon10.title = "The Grappling Hook Challenge map [Map-mod]";
        // This description is one of the longest strings in the list. It is stored in full here,
        // and the code does nothing to shorten it for display.
        addon10.description = "The Grappling Hook Challenge map is a modified map with a mini-game where you have to use the hook to go through many obstacles. It is definitely a difficult task, so it may take a few attempts before to and you will get a lot of enjoyment from the cards. It should be noted that currently there are only a few levels, but it's possible that the card will be a sequel! How to play? Once you appear at the starting area you will be given several different things that you will need to perform. The first is to use one button to set conditions on the map. And the second is to use the button to the hook (fishing rod). The map consists of enormous obstacles (walls) that you must overcome using a hook.To use the hook, keep the rod in hand, place the view where you want to go, and then click Catch .To release hook, press the button again to Catch .There are several save points on the map that will help you toresponse if you died.Rules Play in survival mode Set the difficulty to peaceful Install all mods from the archive Insertion of the Grappling Hook Challenge: Download the archive with the map Folder from the archive to unpack in /games/com.mojang/MinecraftWorlds/ Install all scripts from the archive bkarta installed, enjoy the game!";
        paginated_response.data.add(addon10);

        ListItem.Addon addon11 = new ListItem.Addon();
        // All seventeen ids in this list are different, so looking one up by id finds at most one
        // entry.
        addon11.id = 811;
        addon11.title = "CraftMaster! Map For Minecraft PE 0.13.0";
        addon11.description = "This is the second map of the author, he hopes people will embrace it and enjoy as the first map of him. Like the first map, your task in this map is to overcome some of the challenges which the author provides a sequence, which means that you will not have time to rest. The challenge is not too difficult to overcome, but also not too easy, it requires players to have some basic experience. Have fun ! Screenshots:  CraftMaster!CraftMaster!Author: mapmaker07 Download:";
        paginated_response.data.add(addon11);

        ListItem.Addon addon12 = new ListItem.Addon();
        addon12.id = 463;
        // Some titles have no bracketed tags. The code stores them the same way, with nothing to
        // mark the difference.
        addon12.title = "Gothic Castle";
        addon12.description = "On the map you will find a large, beautiful Gothic castle with lots of detail, such as flying torch, which give the castle a certain magical atmosphere.";
        paginated_response.data.add(addon12);

        ListItem.Addon addon13 = new ListItem.Addon();
        addon13.id = 1550;
        addon13.title = "Lotus [Adventure] [Parkour] Map For Minecraft PE 0.12.1";
        addon13.description = "Lotus [Adventure] [Parkour] Map includes all the challenges as parkour, and intellectual labyrinth.It gives you an artificial intelligence computer and it is in control of your life, you are locked in it, your task is to get rid of it. Overcoming all challenges to come with free life, the challenge is not so difficult, but does require that you have some knowledge of parkour, and intellectual labyrinth. Do not worry, but do not panic, you will succeed. Rules Never break/place blocks Play on peaceful Don’t cheat Screenshots:  LotusLotusLotusLotusLotusAuthor: mapmaker08 Download:";
        paginated_response.data.add(addon13);

        ListItem.Addon addon14 = new ListItem.Addon();
        // Ids 913 here and 909 at addon15 are added in descending order, which again shows the
        // list is not sorted.
        addon14.id = 913;
        addon14.title = "Pocket Nightmare – FNAF 5: The Final Chapter [Minigame] Map For Minecraft PE 0.13.0";
        addon14.description = "This map is the next installment in the series about FNAF map. It was designed based on the latest new trailer was released some time ago, everything in the trailer are in this map. One of the new features and most especially in this map is probably the custom audio portion, you’ll be feeling a totally spooky space. This map has not yet been completed, so there will be no specific target but make sure that you will find it is really interesting. Rules Don’t break/place blocks (only allowed to use the flashlight) Difficulty must be put to max! Set brightness to lowest No mods Screenshots:  Pocket-Nightmare-–-FNAF-5Pocket-Nightmare-–-FNAF-5Pocket-Nightmare-–-FNAF-5Author: mapmaker09,  mapmaker10 Download:";
        paginated_response.data.add(addon14);

        ListItem.Addon addon15 = new ListItem.Addon();
        // Index 15; one more entry follows before the count reaches the total of 17.
        addon15.id = 909;
        addon15.title = "Mariner Castle [Creation] [Adventure] Map For Minecraft PE";
        addon15.description = "Mariner Castle is a great old castle and splendid situated on a hillside of the island, overlooking the city. There are many small houses outside the castle for the common people. Connectivity is a harbor town where the ship was anchored, perhaps it is waiting to put some items on the ship. The main attraction in this map is the castle. It has some room sizes and different decoration. Take a small probe within the castle and threw a glimpse of the beautiful gardens and dining halls. Screenshots:  Mariner-CastleMariner-CastleMariner-CastleAuthor: mapmaker11 Download:";
        paginated_response.data.add(addon15);

        ListItem.Addon addon16 = new ListItem.Addon();
        // The last entry added sits at index 16, which is total minus one. Its id, 175, is the
        // third-lowest in the list.
        addon16.id = 175;
        addon16.title = "No damage!";
        addon16.description = "Mega-interesting map where you don't have to not edinichki damage!You only have half of the heart with which you have to pass all the levels.So,if you want to go through this hellishly difficult map,first stock up on sedatives,and after download the map and start her run! There's a YouTube walkthrough of this map some microptera. It means that this map is a port of the PC version.";
        paginated_response.data.add(addon16);

                // Returns the response with total 17, current_page 0 and all seventeen entries in
                // data. No reference to it stays in this class.
                return paginated_response;
    }
}
