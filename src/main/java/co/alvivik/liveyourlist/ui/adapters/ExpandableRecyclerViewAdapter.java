package co.alvivik.liveyourlist.ui.adapters;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

/**
 * A RecyclerView adapter whose rows are groups: each row shows the group's own view (the parent
 * holder) and, below or beside it as the expanding direction says, one view per item the group
 * expands to (the child holders). Tapping a group's view expands or collapses its items; tapping
 * an item reports it together with its group.
 *
 * Groups start collapsed unless setExpanded(true) was called. A group the user has tapped keeps
 * the state the tap gave it.
 */
public abstract class ExpandableRecyclerViewAdapter<ExpandedType,
    ExpandableType extends ExpandableRecyclerViewAdapter.ExpandableGroup<ExpandedType>,
    PVH extends ExpandableRecyclerViewAdapter.ExpandableViewHolder,
    CVH extends ExpandableRecyclerViewAdapter.ExpandedViewHolder>
    extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

  /** Whether a group's items are laid out under its view or beside it. */
  public enum ExpandingDirection {
    VERTICAL,
    HORIZONTAL
  }

  /** A group of the list: the items it shows when expanded. */
  public abstract static class ExpandableGroup<T> {
    public abstract List<T> getExpandingItems();
  }

  /** Holds the view of a group. */
  public static class ExpandableViewHolder extends RecyclerView.ViewHolder {
    public ExpandableViewHolder(@NonNull View view) {
      super(view);
    }

    /** The view this holder was made with. */
    @NonNull
    public View getContainerView() {
      return itemView;
    }
  }

  /** Holds the view of one item of a group. */
  public static class ExpandedViewHolder extends RecyclerView.ViewHolder {
    public ExpandedViewHolder(@NonNull View view) {
      super(view);
    }

    /** The view this holder was made with. */
    @NonNull
    public View getContainerView() {
      return itemView;
    }
  }

  /**
   * The row the RecyclerView recycles: a vertical container with the group's holder on top and
   * the container of its item holders below.
   */
  private static final class GroupViewHolder extends RecyclerView.ViewHolder {
    private final LinearLayout itemsContainer;
    private final List<RecyclerView.ViewHolder> itemHolders = new ArrayList<>();
    private RecyclerView.ViewHolder groupHolder;

    GroupViewHolder(@NonNull LinearLayout row, @NonNull LinearLayout itemsContainer) {
      super(row);
      this.itemsContainer = itemsContainer;
    }
  }

  private final ArrayList<ExpandableType> expandableList;
  private final ExpandingDirection expandingDirection;
  private final Map<ExpandableType, Boolean> tappedStates = new IdentityHashMap<>();
  private boolean expanded = false;

  public ExpandableRecyclerViewAdapter(@NonNull ArrayList<ExpandableType> expandableList,
      @NonNull ExpandingDirection expandingDirection) {
    this.expandableList = expandableList;
    this.expandingDirection = expandingDirection;
  }

  public abstract PVH onCreateParentViewHolder(@NonNull ViewGroup parent, int viewType);

  public abstract CVH onCreateChildViewHolder(@NonNull ViewGroup child, int viewType);

  public abstract void onBindParentViewHolder(@NonNull PVH parentViewHolder,
      @NonNull ExpandableType expandableType, int position);

  public abstract void onBindChildViewHolder(@NonNull CVH childViewHolder,
      @NonNull ExpandedType expandedType, @NonNull ExpandableType expandableType, int position);

  /** Called when an item of a group is tapped. */
  public abstract void onExpandedClick(@NonNull PVH expandableViewHolder,
      @NonNull CVH expandedViewHolder, @NonNull ExpandedType expandedType,
      @NonNull ExpandableType expandableType);

  /** Called after a group's view is tapped, with the state the tap gave the group. */
  public abstract void onExpandableClick(@NonNull PVH expandableViewHolder,
      @NonNull ExpandableType expandableType, boolean isExpanded);

  /**
   * Sets whether the groups not tapped yet are shown expanded. Rows bound from now on show the new
   * state.
   */
  public void setExpanded(boolean expanded) {
    this.expanded = expanded;
  }

  /** Whether the group is expanded now. */
  public boolean isExpanded(@NonNull ExpandableType expandableType) {
    Boolean tapped = tappedStates.get(expandableType);
    return tapped != null ? tapped : expanded;
  }

  /** Lays the groups out one under another; the lists using this adapter set no layout manager. */
  @Override
  public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
    super.onAttachedToRecyclerView(recyclerView);
    if (recyclerView.getLayoutManager() == null) {
      recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext()));
    }
  }

  @Override
  public int getItemCount() {
    return expandableList.size();
  }

  @NonNull
  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
    LinearLayout row = new LinearLayout(parent.getContext());
    row.setOrientation(LinearLayout.VERTICAL);
    row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
        ViewGroup.LayoutParams.WRAP_CONTENT));

    LinearLayout itemsContainer = new LinearLayout(parent.getContext());
    itemsContainer.setOrientation(expandingDirection == ExpandingDirection.HORIZONTAL
        ? LinearLayout.HORIZONTAL : LinearLayout.VERTICAL);

    GroupViewHolder holder = new GroupViewHolder(row, itemsContainer);
    // The group's view is inflated against the row, so its layout params fit the row.
    PVH groupHolder = onCreateParentViewHolder(row, viewType);
    holder.groupHolder = groupHolder;
    row.addView(groupHolder.itemView);
    row.addView(itemsContainer, new LinearLayout.LayoutParams(
        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    return holder;
  }

  @Override
  @SuppressWarnings("unchecked")
  public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
    // Every row comes from onCreateViewHolder above.
    final GroupViewHolder holder = (GroupViewHolder) viewHolder;
    final ExpandableType expandableType = expandableList.get(position);
    final PVH groupHolder = (PVH) holder.groupHolder;
    final List<ExpandedType> items = expandableType.getExpandingItems();

    onBindParentViewHolder(groupHolder, expandableType, position);

    // Item holders are kept with the row and reused: only the missing ones are created, and the
    // ones beyond the group's item count are dropped.
    while (holder.itemHolders.size() > items.size()) {
      int last = holder.itemHolders.size() - 1;
      holder.itemHolders.remove(last);
      holder.itemsContainer.removeViewAt(last);
    }
    while (holder.itemHolders.size() < items.size()) {
      CVH itemHolder = onCreateChildViewHolder(holder.itemsContainer, 0);
      holder.itemHolders.add(itemHolder);
      holder.itemsContainer.addView(itemHolder.itemView);
    }
    for (int i = 0; i < items.size(); i++) {
      final CVH itemHolder = (CVH) holder.itemHolders.get(i);
      final ExpandedType expandedType = items.get(i);
      onBindChildViewHolder(itemHolder, expandedType, expandableType, i);
      itemHolder.itemView.setOnClickListener(
          v -> onExpandedClick(groupHolder, itemHolder, expandedType, expandableType));
    }

    holder.itemsContainer.setVisibility(isExpanded(expandableType) ? View.VISIBLE : View.GONE);

    groupHolder.itemView.setOnClickListener(v -> {
      boolean isExpanded = !isExpanded(expandableType);
      tappedStates.put(expandableType, isExpanded);
      holder.itemsContainer.setVisibility(isExpanded ? View.VISIBLE : View.GONE);
      onExpandableClick(groupHolder, expandableType, isExpanded);
    });
  }
}
