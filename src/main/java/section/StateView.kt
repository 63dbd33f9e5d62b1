package section

/**
 * The header slot of a radio group (CellRadioGroupModel.header). RadioViewHolder hides the title
 * area whatever it holds, and no caller reads anything from it.
 */
class StateView
