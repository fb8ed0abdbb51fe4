package com.talrafen.aghigh.Server;

import com.talrafen.aghigh.Model.Ostan;

import java.util.ArrayList;
import java.util.List;

/**
 * The provinces, loaded once from the server at start: getListOstan() in the server's order, and
 * getList() their titles in the same order for the spinners.
 */
public class GetOstan {

    private static GetOstan instance;
    private List<Ostan> listOstan = new ArrayList<>();
    private ArrayList<String> list = new ArrayList<>();

    public static GetOstan getInctance() {
        if (instance == null)
            instance = new GetOstan();
        return instance;
    }

    /**
     * Rebuilds the titles inside the same ArrayList, so an adapter that already holds getList()
     * sees the new titles.
     */
    public void setListOstan(List<Ostan> ostans) {
        listOstan = ostans;
        list.clear();
        for (Ostan ostan : ostans)
            list.add(ostan.getTitle());
    }

    public List<Ostan> getListOstan() {
        return listOstan;
    }

    /**
     * Always the same object, in the order of getListOstan(), so a spinner position indexes both
     * lists.
     */
    public ArrayList<String> getList() {
        return list;
    }

    /** The spinner position of the province with this id, or 0 when there is none. */
    public int getOstanIdSpinner(String id) {
        for (int i = 0; i < listOstan.size(); i++)
            if (listOstan.get(i).getId().equals(id))
                return i;
        // An unknown or null id selects the first province.
        return 0;
    }
}
